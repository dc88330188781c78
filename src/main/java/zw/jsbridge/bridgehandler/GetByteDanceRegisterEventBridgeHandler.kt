/*
 * Reports a registration through GameReportHelper.onEventRegister, using the request's
 * "registerWay" and "isSuccess" fields.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import com.bytedance.applog.game.GameReportHelper
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.core.myinterface.CallBackFunction

/**
 * 注册事件上报
 */
class GetByteDanceRegisterEventBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "getByteDanceRegisterEvent"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        try {
            val jsonObj = if (data == null) null else JSONObject(data)
            // With null data this is empty, which the check below rejects.
            val registerWay = jsonObj?.getString("registerWay") ?: ""

            // 检查注册方式是否为空
            if (registerWay.isEmpty()) {
                // This is the same failure reply as for invalid JSON, so the page cannot tell an
                // empty registerWay from a malformed request.
                errorParam(context, data, function)
                return
            }

            // jsonObj cannot be null here, so the false fallback is not reached. A missing
            // isSuccess key throws, lands in the catch, and no event is sent.
            val isSuccess = jsonObj?.getBoolean("isSuccess") ?: false

            GameReportHelper.onEventRegister(
                registerWay,    // String注册方式
                isSuccess       // boolean是否注册成功
            )
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
            return
        }
        emptyOKResult(context, function)
    }

}
