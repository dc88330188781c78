/*
 * Turns the page's answer to the privacy agreement into a PrivacyResultEvent on the default
 * EventBus, then replies. Any outcome other than an explicit true posts agreed = false. A missing
 * "agreed" field also gets errorParam's failure reply instead of the empty success reply.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import zw.jsbridge.BridgeLogger
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.event.PrivacyResultEvent

/**
 * 隐私协议
 */
class AppPrivacyBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "appPrivacy"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        BridgeLogger.d("用户同意/拒绝了隐私协议")
        try {
            // Null data reaches this point because handlePre lets it through; it is treated like a
            // missing field.
            val jsonObj = if (data == null) null else JSONObject(data)
            // 缺少 agreed 参数时按拒绝处理并返回错误
            if (jsonObj == null || !jsonObj.has("agreed")) {
                EventBus.getDefault().post(
                    PrivacyResultEvent(
                        agreed = false
                    )
                )
                errorParam(context, data, function)
                return
            }
            // getBoolean also accepts the strings "true" and "false". Any other value throws and
            // is answered as a parse error, without posting an event.
            val agreed = jsonObj.getBoolean("agreed")
            if (agreed) {
                // 用户同意了隐私协议
                EventBus.getDefault().post(
                    PrivacyResultEvent(
                        agreed = true
                    )
                )
            } else {
                // 用户拒绝了隐私协议
                EventBus.getDefault().post(
                    PrivacyResultEvent(
                        agreed = false
                    )
                )
            }
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
            return
        }
        emptyOKResult(context, function)
    }

}
