/*
 * Adapts an OkHttp callback to two string handlers for an image upload. Network errors, non-2xx
 * status, bodies that fail to decode and results with a non-zero code or empty src all go to
 * failure with a message. Only a decoded result with code 0 and a non-empty src reaches success.
 * Both handlers run on OkHttp's background callback thread.
 */
package cn.evbetec.app.function

import cn.evbetec.app.signalr.send.UploadImageResult
import java.io.IOException
import kotlinx.serialization.decodeFromString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ImageUploadCallback(
    private val failure: (String) -> Unit,
    private val success: (String) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        failure("请求失败: ${e.message}")
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            // A null body calls neither handler.
            response.body?.string()?.let {
                try {
                    val result = jsonKtSerialization.decodeFromString<UploadImageResult>(it)
                    if (result.code == 0 && result.data.src.isNotEmpty()) {
                        success(result.data.src)
                    } else {
                        failure("服务器返回错误: ${result.msg}")
                    }
                } catch (e: Exception) {
                    failure("解析失败: ${e.message}")
                }
            }
        } else {
            failure("请求失败: ${response.code} ${response.message}")
        }
    }
}
