/*
 * Handles the toast bridge call: data is parsed as JSON with msg, type and location. Location
 * picks Toaster's gravity, type picks short or long display, and then OK is answered. Unparsable
 * JSON, a missing field or a non-numeric type or location throws JSONException and is answered
 * with errorParam.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import android.view.Gravity
import com.hjq.toast.Toaster
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.BridgeLogger
import zw.jsbridge.core.myinterface.CallBackFunction

class ToastBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "toast"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        try {
            val jsonObject = JSONObject(data ?: "")
            val currentThread = Thread.currentThread().name
            BridgeLogger.d("ToastBridgeHandler", "jsonObject->$jsonObject, Thread is $currentThread")
            val msg = jsonObject.getString("msg")
            val type = jsonObject.getInt("type")
            val location = jsonObject.getInt("location")
            // Values 0, 1 and 2 map to bottom, center and top; anything else, e.g. 7, falls back
            // to bottom.
            when (location) {
                0 -> Toaster.setGravity(Gravity.BOTTOM)
                1 -> Toaster.setGravity(Gravity.CENTER)
                2 -> Toaster.setGravity(Gravity.TOP)
                else -> {
                    Toaster.setGravity(Gravity.BOTTOM)
                    println("未知位置")
                }
            }
            // A type other than 0 or 1 shows nothing but still answers OK.
            when (type) {
                0 -> Toaster.showShort(msg)
                1 -> Toaster.showLong(msg)
            }
            emptyOKResult(context, function)
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
        }
    }

}
