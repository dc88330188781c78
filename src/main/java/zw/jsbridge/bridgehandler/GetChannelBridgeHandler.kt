/*
 * Returns the package channel held by Bridger.packageChannel. It refuses with a specific failure
 * message when the channel's name or number is empty. Request data is not read.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import zw.jsbridge.Bridger
import zw.jsbridge.ResultResponse
import zw.jsbridge.core.myinterface.CallBackFunction

/**
 * 获取渠道信息
 */
class GetChannelBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "getChannel"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        val packageChannel = Bridger.packageChannel
        // TextUtils.isEmpty treats null and "" alike. The name is checked first, so a channel with
        // both fields empty reports only the name message.
        if (TextUtils.isEmpty(packageChannel.name)) {
            emptyErrorResult(context, "渠道分包为空", function)
            return
        }
        if (TextUtils.isEmpty(packageChannel.num)) {
            emptyErrorResult(context, "渠道分包编号为空", function)
            return
        }
        val result = Gson().toJson(
            ResultResponse(
                success = true,
                msg = "成功",
                map = mapOf(
                    "name" to packageChannel.name,
                    "channel" to packageChannel.num
                )
            )
        )
        function?.onCallBack(result)
    }

}
