/*
 * Sends asynchronous form-encoded requests relative to NetConfig.BASE_URL through the shared
 * globalOkHttpClient, so its cookie jar, headers and logging apply to every call. doPost always
 * posts a form body, while doRequest chooses GET with query parameters or POST with a form body
 * from the method name. Both hand a successful body to the success callback as a string. They pass
 * build errors, I/O failures, non-2xx codes and missing bodies to the error callback as
 * exceptions.
 */
package cn.evbetec.app.http

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OkHttpHelper {
    companion object {
        private const val TAG = "BaseOkHttpHelper"

        /**
         * Delegates to NetConfig.globalOkHttpClient rather than building a client, so calls share
         * its connection pool and cookies.
         */
        private val client: OkHttpClient by lazy {
            NetConfig.globalOkHttpClient
        }

        /**
         * 发送 POST 请求
         * @param url API 路径
         * @param params 请求参数
         * @param onSuccess 成功回调
         * @param onError 失败回调
         */
        fun doPost(url: String, params: Map<String, Any?>, onSuccess: (String) -> Unit, onError: (Exception) -> Unit) {
            // Errors while building the request, such as an invalid URL, are sent to onError on
            // the calling thread; network errors and responses arrive on an OkHttp worker thread,
            // so callbacks that touch UI must switch threads.
            try {
                // 拼接完整的 URL
                val fullUrl = NetConfig.BASE_URL + url

                // 构建请求体 (FormBody)
                val formBodyBuilder = FormBody.Builder()
                // Each value goes through toString, so a null value is sent as the text "null" and
                // a number 5 as "5".
                for ((key, value) in params) {
                    formBodyBuilder.add(key, value.toString()) // 确保参数值转换为字符串
                }
                val formBody = formBodyBuilder.build()

                // 构建请求
                val request = Request.Builder()
                    .url(fullUrl)
                    .post(formBody) // 总是使用 POST
                    .build()

                // 发送请求
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e(TAG, "Request failed: ${e.message}")
                        onError(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Only 2xx codes count as success; a 404 reaches onError as an Exception
                        // with message "HTTP error: 404".
                        if (response.isSuccessful) {
                            response.body?.let {
                                // string() reads the whole body and closes it, so only the
                                // returned text is available afterwards.
                                val responseData = it.string()
                                onSuccess(responseData)
                            } ?: run {
                                val errorMsg = "Response body is null"
                                onError(Exception(errorMsg))
                            }
                        } else {
                            val errorMsg = "HTTP error: ${response.code}"
                            onError(Exception(errorMsg))
                        }
                    }
                })
            } catch (e: Exception) {
                Log.e(TAG, "Error building request: ${e.message}")
                onError(e)
            }
        }

        /**
         * 通用请求方法
         * @param method 请求方法，支持 GET 或 POST
         * @param path API 路径
         * @param params 请求参数
         * @param onSuccess 成功回调
         * @param onFailure 失败回调
         */
        fun doRequest(method: String, path: String, params: Map<String, Any>? = null, onSuccess: (String) -> Unit, onFailure: (Exception) -> Unit) {
            // As in doPost, build errors reach onFailure on the calling thread and network results
            // on an OkHttp worker thread.
            try {
                // 拼接完整的 URL
                val url = NetConfig.BASE_URL + path

                // 构建请求
                val request = Request.Builder()
                    .url(url)

                // The method name is matched case-insensitively, so "get" and "Post" work; any
                // other name throws, and the catch below passes it to onFailure without sending
                // anything.
                when (method.uppercase()) {
                    "GET" -> {
                        // 将参数拼接到 URL 中
                        val httpUrlBuilder = url.toHttpUrlOrNull()?.newBuilder()
                        // Params become encoded query parameters, e.g. {page=2} appends ?page=2;
                        // the builder is null only for an unparseable URL, which the url() call
                        // above has already rejected with an exception.
                        params?.forEach { (key, value) ->
                            httpUrlBuilder?.addQueryParameter(key, value.toString())
                        }
                        // Replaces the URL set earlier with the one carrying the query string.
                        request.url(httpUrlBuilder?.build().toString())
                            .get()
                    }
                    "POST" -> {
                        // 构建请求体 (FormBody)
                        val formBodyBuilder = FormBody.Builder()
                        // A null params map gives an empty form body, and the POST is still sent.
                        params?.forEach { (key, value) ->
                            formBodyBuilder.add(key, value.toString())
                        }
                        val formBody = formBodyBuilder.build()
                        request.post(formBody)
                    }
                    else -> throw IllegalArgumentException("Unsupported HTTP method: $method")
                }

                // 构建请求
                val httpRequest = request.build()

                // 发送请求
                client.newCall(httpRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e(TAG, "Request failed: ${e.message}")
                        onFailure(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            response.body?.let {
                                val responseData = it.string()
                                onSuccess(responseData)
                            } ?: run {
                                val errorMsg = "Response body is null"
                                onFailure(Exception(errorMsg))
                            }
                        } else {
                            val errorMsg = "HTTP error: ${response.code}"
                            onFailure(Exception(errorMsg))
                        }
                    }
                })
            } catch (e: Exception) {
                Log.e(TAG, "Error building request: ${e.message}")
                onFailure(e)
            }
        }
    }
}
