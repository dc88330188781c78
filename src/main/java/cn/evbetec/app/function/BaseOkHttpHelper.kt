/*
 * Sends form-encoded POST and query-string GET calls to the configured host and returns each body
 * as a string through callbacks. Both entry points build a request from HOST_URL plus a path and
 * enqueue it on one lazily built client, whose chain adds auth and package headers, then logs and
 * buffers the exchange. Build, network and HTTP errors all reach onFailure; network results arrive
 * on an OkHttp worker thread, build errors on the calling thread.
 */
package cn.evbetec.app.function

import android.util.Log
import app.config.BuildConfig
import cn.evbetec.app.manager.UserManager
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Call
import okhttp3.Callback
import java.io.IOException

class BaseOkHttpHelper {
    companion object {
        const val TAG = "BaseOkHttpHelper"
        private val baseUrl = BuildConfig.HOST_URL

        /**
         * Built on the first client.value read and shared by post and request. Interceptors run in
         * the order added, so the logger sees the headers the auth interceptor set.
         */
        private val client: Lazy<OkHttpClient> = lazy {
            OkHttpClient.Builder()
                .addInterceptor(AuthHeaderInterceptor())
                .addInterceptor(BaseOkHttpHelper.LoggingInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
        }

        fun post(
            path: String,
            params: Map<String, Any>,
            onSuccess: (String) -> Unit,
            onFailure: (Exception) -> Unit
        ) {
            try {
                // No slash is inserted between HOST_URL and path.
                val url = baseUrl + path
                val formBody = FormBody.Builder().apply {
                    // Each value goes through toString(); e.g. mapOf("id" to 5, "page" to 2)
                    // becomes the body id=5&page=2, and an empty map sends an empty form.
                    params.forEach { (key, value) -> add(key, value.toString()) }
                }.build()

                val request = Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

                // enqueue returns at once; the result comes later through PostCallback.
                client.value.newCall(request).enqueue(
                    PostCallback(
                        failure = onFailure,
                        success = onSuccess
                    )
                )
            } catch (e: Exception) {
                // Only errors while building or enqueueing land here, and onFailure then runs
                // synchronously on the caller's thread.
                Log.e(TAG, "Error building request: ${e.message}")
                onFailure(e)
            }
        }

        fun request(
            method: String,
            path: String,
            map: Map<String, Any>? = null,
            onSuccess: (String) -> Unit,
            onFailure: (Exception) -> Unit
        ) {
            try {
                val url = baseUrl + path
                // An unparsable URL already throws here, before the GET branch, and ends in the
                // catch below.
                val requestBuilder: Request.Builder = Request.Builder().url(url)

                // Matching ignores case, so "get" works; any other method throws
                // IllegalArgumentException, which the catch turns into onFailure.
                when (method.uppercase()) {
                    "GET" -> {
                        // Rebuilds the URL with encoded query parameters; e.g. path "/list" with
                        // map {page=1} yields HOST_URL/list?page=1, and a null map leaves it
                        // unchanged.
                        val httpUrlBuilder: HttpUrl.Builder? = url.toHttpUrlOrNull()?.newBuilder()
                        map?.forEach { (key, value) ->
                            httpUrlBuilder?.addQueryParameter(key, value.toString())
                        }
                        requestBuilder.url(httpUrlBuilder?.build().toString()).get()
                    }

                    "POST" -> {
                        val formBody = FormBody.Builder().apply {
                            map?.forEach { (key, value) -> add(key, value.toString()) }
                        }.build()
                        requestBuilder.post(formBody)
                    }

                    else -> throw IllegalArgumentException("Unsupported HTTP method: $method")
                }

                client.value.newCall(requestBuilder.build()).enqueue(
                    RequestCallback(
                        failure = onFailure,
                        success = onSuccess
                    )
                )
            } catch (e: Exception) {
                Log.e(TAG, "Error building request: ${e.message}")
                onFailure(e)
            }
        }

        /**
         * Gives success the body text only for a 2xx response with a body; a non-2xx code becomes
         * an "HTTP error" exception carrying the status code.
         */
        private class RequestCallback(
            @Suppress("Unused")
            private val failure: (Exception) -> Unit,
            @Suppress("Unused")
            private val success: (String) -> Unit
        ) : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Request failed: ${e.message}")
                failure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // string() reads the whole body into memory and closes it.
                    response.body?.string()?.let(success)
                        ?: failure(Exception("Response body is null"))
                } else {
                    failure(Exception("HTTP error: ${response.code}"))
                }
            }
        }

        /**
         * Same handling as RequestCallback, used by post.
         */
        private class PostCallback(
            @Suppress("Unused")
            private val failure: (Exception) -> Unit,
            @Suppress("Unused")
            private val success: (String) -> Unit
        ) : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Request failed: ${e.message}")
                failure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    response.body?.string()?.let(success)
                        ?: failure(Exception("Response body is null"))
                } else {
                    failure(Exception("HTTP error: ${response.code}"))
                }
            }
        }
    }

    class AuthHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // UserManager.token must be set before any call, or the !! throws NullPointerException
            // inside the chain.
            val headerRequest = chain.request().newBuilder()
                .addHeader("AppToken", UserManager.token!!)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("PackageName", AppConfig.INSTANCE.applicationId)
                .addHeader("PackageVersion", AppConfig.INSTANCE.versionName)
                .build()
            return chain.proceed(headerRequest)
        }
    }

    /**
     * Logs method, URL, headers, body, status and duration of each call, then returns a response
     * whose body can still be read.
     */
    class LoggingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val startTime = System.nanoTime()

            // 记录请求详情
            Log.d(TAG, "Request URL: ${request.url}")
            Log.d(TAG, "Request Method: ${request.method}")
            // AppToken 不写入日志
            val loggedHeaders = request.headers.newBuilder().apply {
                if (request.header("AppToken") != null) set("AppToken", "***")
            }.build()
            Log.d(TAG, "Request Headers: $loggedHeaders")
            request.body?.let {
                Log.d(TAG, "Request Body: $it")
            }

            // 继续执行请求
            val response = chain.proceed(request)
            val endTime = System.nanoTime()
            // Covers everything after this interceptor, network included; e.g. 1,500,000,000 ns
            // logs as 1500 ms.
            val duration = TimeUnit.NANOSECONDS.toMillis(endTime - startTime)

            // 记录响应详情
            Log.d(TAG, "Response Code: ${response.code}")
            Log.d(TAG, "Response Duration: $duration ms")
            response.body?.let {
                // Read before string(); it is -1 when the length is unknown.
                val contentLength = it.contentLength()
                val bodyString = it.string()
                Log.d(TAG, "Response Body ($contentLength bytes): $bodyString")
                // 响应体已被读取，需要重新包装后返回
                return response.newBuilder()
                    .body(bodyString.toResponseBody(it.contentType()))
                    .build()
            }
            return response
        }
    }
}
