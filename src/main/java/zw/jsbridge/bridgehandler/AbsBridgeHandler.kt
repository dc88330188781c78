/*
 * Gives bridge handlers a shared entry point: handler() checks that a non-null request string
 * parses as a JSON object, and only then calls the subclass's handling(). Subclasses can therefore
 * assume the text is either JSON or null. The helpers wrap a ResultResponse in Gson JSON and pass
 * it to the optional CallBackFunction. When the check fails, handling() is skipped and the caller
 * gets errorParam's failure reply instead.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.BridgeLogger
import zw.jsbridge.ResultResponse
import zw.jsbridge.core.BridgeHandler
import zw.jsbridge.core.myinterface.CallBackFunction

abstract class AbsBridgeHandler : BridgeHandler() {

    /**
     * Reports an unparseable request in two ways: a long Toast quoting the raw text, and a failure
     * reply whose map holds a single "result" entry. A null function skips the reply but still
     * shows the Toast.
     */
    fun errorParam(
        context: Context?,
        data: String?,
        function: CallBackFunction?,
    ) {
        Toast.makeText(
            context,
            "无法解析请求参数:$data",
            Toast.LENGTH_LONG
        )
            .show()
        function?.onCallBack(
            Gson().toJson(
                ResultResponse(
                    false,
                    "失败",
                    mapOf("result" to "无法解析请求参数")
                )
            )
        )
    }

    // 请求参数不为空时必须是合法的 JSON
    fun handlePre(
        context: Context?,
        data: String?,
        function: CallBackFunction?,
    ): Boolean {
        // A null request counts as valid, so each handling() must cope with null data itself.
        if (data == null) return true
        try {
            // Only a JSON object passes. A top-level array such as "[1]" throws JSONException and
            // is rejected.
            val jsonObj = JSONObject(data)
            val currentThread = Thread.currentThread()
            BridgeLogger.d("Request data ->$jsonObj,Thread is ${currentThread.name}")
            return true
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
            return false
        }
    }

    fun emptyOKResult(context: Context?, function: CallBackFunction?) {
        val gson = Gson()
        val result = gson.toJson(ResultResponse(success = true, msg = "成功", map = mapOf()))
        function?.onCallBack(result)
    }

    fun emptyErrorResult(context: Context?, function: CallBackFunction?) {
        val gson = Gson()
        val result = gson.toJson(ResultResponse(success = false, msg = "失败", map = mapOf()))
        function?.onCallBack(result)
    }

    fun emptyErrorResult(
        context: Context?,
        msg: String?,
        function: CallBackFunction?,
    ) {
        val gson = Gson()
        // msg.toString() turns a null message into the text "null" rather than failing.
        val result = gson.toJson(ResultResponse(success = false, msg = msg.toString(), map = mapOf()))
        function?.onCallBack(result)
    }

    override fun handler(context: Context?, data: String?, function: CallBackFunction?) {
        if (handlePre(context, data, function)) {
            handling(context, data, function)
        }
    }

    abstract fun handling(context: Context?, data: String?, function: CallBackFunction?)

}
