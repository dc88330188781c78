/*
 * Relays an OkHttp upload result to string handlers without parsing: a successful body's text goes
 * straight to success. Network errors and non-2xx statuses go to failure with the message or
 * status.
 */
package cn.evbetec.app.function

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RawUploadCallback(
    private val failure: (String) -> Unit,
    private val success: (String) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        failure("请求失败: ${e.message}")
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            response.body?.string()?.let {
                try {
                    // An exception thrown by the success handler itself is caught and reported
                    // through failure.
                    success(it)
                } catch (e: Exception) {
                    failure("解析失败: ${e.message}")
                }
            }
        } else {
            failure("请求失败: ${response.code} ${response.message}")
        }
    }
}
