/*
 * Answers a request for basic app data with a success reply. The reply combines the channel from
 * Bridger.packageChannel with the label the PackageManager reports for this package. The request
 * data is not read.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import com.google.gson.Gson
import zw.jsbridge.Bridger
import zw.jsbridge.ResultResponse
import zw.jsbridge.core.myinterface.CallBackFunction

/**
 * 获取APP基础版本信息
 */
class GetAppInfoBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "getAppInfo"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        // A null context throws NullPointerException here, before any reply is sent.
        val packageName = context!!.packageName
        val packageManager = context.packageManager
        val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
        val appName = packageManager.getApplicationLabel(applicationInfo).toString()
        val packageChannel = Bridger.packageChannel
        // Only channelName, channelNo and applicationName vary. applicationId, versionCode and
        // versionName are fixed strings in this map and are not read from the package.
        val result =
            Gson().toJson(
                ResultResponse(
                    success = true,
                    msg = "成功",
                    map = mapOf(
                        "channelName" to packageChannel.name,
                        "channelNo" to packageChannel.num,
                        "applicationId" to "example.sample",
                        // 应用名称
                        "applicationName" to appName,
                        // 版本号
                        "versionCode" to "10",
                        // 版本Name
                        "versionName" to "1.0",
                    )
                )
            )
        function?.onCallBack(result)
    }

}
