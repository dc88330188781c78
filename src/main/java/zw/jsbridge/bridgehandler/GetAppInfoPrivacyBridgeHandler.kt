/*
 * Returns the device's OAID and Settings.Secure.ANDROID_ID in a success reply. Before reading
 * them, it initialises OaidHelper and UserManager with the request context.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import device.OaidHelper
import device.UserManager
import zw.jsbridge.ResultResponse
import zw.jsbridge.core.myinterface.CallBackFunction

/**
 * 获取APP敏感信息
 */
class GetAppInfoPrivacyBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "getAppInfoPrivacy"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {

        // 初始化 OAID
        OaidHelper.init(context)
        UserManager.init(context)

        // Both identifiers go into the reply as read, with success = true and no check for null or
        // empty values. The request data is not consulted.
        val oaid = OaidHelper.getOaid(context)
        val androidId = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)

        val result =
            Gson().toJson(
                ResultResponse(
                    success = true,
                    msg = "成功",
                    map = mapOf(
                        "androidId" to androidId,
                        "oaid" to oaid,
                    )
                )
            )
        function?.onCallBack(result)
    }

}
