/*
 * Forwards a custom analytics event from the page to AppLog.onEventV3. Each entry of the request's
 * "params" object is copied as a string into a fresh JSONObject. A JSON error, such as a missing
 * "event" or "params" key, is answered by errorParam; otherwise the empty success reply follows.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import com.bytedance.applog.AppLog
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.core.myinterface.CallBackFunction

/**
 * 自定义事件上报
 */
class GetByteDanceEventBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "getByteDanceEvent"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        try {
            val jsonObj = if (data == null) null else JSONObject(data)
            // {"event":"eeee","params":{"a":"bbbb"}}
            val event = jsonObj?.getString("event").toString()
            val jsonObjDef = jsonObj?.getJSONObject("params")
            val params = JSONObject()
            // 遍历 JSONObject 中的所有键值对
            if (jsonObjDef != null) {
                val keys: Iterator<*> = jsonObjDef.keys()
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    // getString coerces numbers and booleans, so {"a":1} is sent as "a" with the
                    // value "1".
                    val value = jsonObjDef.getString(key)
                    println("key: $key, value: $value")
                    params.put(key, jsonObjDef.getString(key))
                }
            }
            AppLog.onEventV3(event , params)
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
            return
        }
        emptyOKResult(context, function)
    }

}
