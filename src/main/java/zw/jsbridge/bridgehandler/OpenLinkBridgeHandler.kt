/*
 * Opens the url from the request in the system browser and replies with a serialized
 * ResultResponse that says whether a browser was found.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.hjq.toast.Toaster
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.ResultResponse
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.util.openUrlWithSystemBrowser

class OpenLinkBridgeHandler : AbsBridgeHandler() {
    companion object {
        const val HANDLER_NAME = "openLink"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        val url: String
        try {
            val jsonObject = if (data != null) JSONObject(data) else null
            // Null data gives an empty url and a missing key throws JSONException; both reply as a
            // parameter error.
            url = jsonObject?.getString("url") ?: ""
            if (TextUtils.isEmpty(url)) {
                errorParam(context, data, function)
                return
            }
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
            return
        }
        // result is read right after openUrlWithSystemBrowser returns, so it holds a value only if
        // one of the two callbacks has run by then; if neither has, Gson serializes null as the
        // text null.
        var result: ResultResponse? = null
        openUrlWithSystemBrowser(context, url, {
            result = ResultResponse(success = true, msg = "成功", map = emptyMap())
        }, {
            Toaster.showLong("没有安装浏览器")
            result = ResultResponse(
                success = false,
                msg = "失败",
                map = mapOf("result" to "没有安装浏览器")
            )
        })
        val responseJson = Gson().toJson(result)
        function?.onCallBack(responseJson)
    }
}
