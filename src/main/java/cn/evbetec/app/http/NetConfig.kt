/*
 * Configures the app's HTTP clients around one in-memory cookie jar keyed by host, shared by the
 * lazily built globalOkHttpClient and the client that initEasyHttp hands to EasyHttp. Both clients
 * stamp the same app identification headers on requests, one through HeaderInterceptor and the
 * other through an EasyHttp request interceptor, and both read the token that updateAppToken
 * stores in UserSession. setCookies turns the cookies stored for a URL's host into one string in
 * UserSession.cookie.
 */
package cn.evbetec.app.http

import android.app.Application
import android.provider.Settings
import android.util.Log
import app.config.BuildConfig
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.model.RequestHandler
import cn.evbetec.app.http.model.RequestServer
import cn.evbetec.app.manager.UserSession
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.hjq.http.request.HttpRequest
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import zw.jsbridge.Bridger

object NetConfig {
    private const val TAG = "NetConfig"
    /**
     * Only the host is used as key, so each response that sets cookies replaces the whole list for
     * its host, and a host with nothing stored gets an empty list.
     */
    private val cookieJar = object : CookieJar {
        private val cookieStore: HashMap<String, List<Cookie>> = hashMapOf()

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookieStore[url.host] = cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            return cookieStore[url.host] ?: mutableListOf()
        }

        val cookies: HashMap<String, List<Cookie>>
            get() = cookieStore
    }
    val BASE_URL = BuildConfig.HOST_URL

    // 全局唯一的 OkHttpClient 实例
    val globalOkHttpClient: OkHttpClient  by lazy {
        // Built on first access; HeaderInterceptor runs before LoggingInterceptor, so the logged
        // request already carries the added headers.
        OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(LoggingInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS) // 连接超时时间
            .readTimeout(10, TimeUnit.SECONDS)    // 读取超时时间
            .writeTimeout(10, TimeUnit.SECONDS)   // 写入超时时间
            .build()
    }

    val cookies: HashMap<String, List<Cookie>>
        get() = cookieJar.cookies

    /**
     * The EasyHttp client shares cookieJar with globalOkHttpClient but none of its interceptors,
     * so the headers are added again in the request interceptor below; this call must come before
     * updateAppToken, which reads the config installed here.
     */
    fun initEasyHttp(application: Application) {
        EasyConfig.with(
            OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build()
        ).apply {
            setLogEnabled(false)

            setServer(RequestServer())

            setHandler(RequestHandler(application))

            setRetryCount(1)

            setInterceptor(object : IRequestInterceptor {
                override fun interceptArguments(
                    httpRequest: HttpRequest<*>,
                    params: HttpParams,
                    headers: HttpHeaders
                ) {

                    // Read on every EasyHttp request, so AppToken is sent only while logged in and
                    // AndroidId only once privacy is agreed.
                    if(UserSession.isLoggedIn) headers.put("AppToken", UserSession.token)
                    if(UserSession.isPrivacyAgreed) headers.put(
                        "AndroidId",
                        Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
                    )
                    headers.put("Content-Type", "application/x-www-form-urlencoded")

                    headers.put("PackageName", "cn.evbetec.app")
                    headers.put("PackageVersion", "1.0")
                    headers.put("PackageVersionCode", BuildConfig.VERSION_CODE.toString())
                    headers.put("PackageChannel", Bridger.packageChannel.name)
                    headers.put("PackageSubName", Bridger.packageChannel.num)
                }
            })
        }.into()
    }



    fun setCookies(url: URL) {
        val builder = StringBuilder()
        // Joins the cookies for the URL's host as name=value pairs, each ending in a semicolon:
        // cookies a=1 and b=2 give "a=1;b=2;", and a host with nothing stored gives an empty
        // string.
        val cookieList: List<Cookie>? = cookies[url.toString().toHttpUrl().host]
        if (cookieList != null) {
            for (cookie in cookieList) {
                builder.append(cookie.name).append("=").append(cookie.value).append(";")
            }
        }
        UserSession.cookie = builder.toString()
        Log2.log("wsCookie updated")
    }

    /**
     * @param token 要设置的 App token
     * @param userId 用户 ID
     */
    fun updateAppToken(token: String?, userId: Int?) {
        // A null or empty token returns here, leaving the earlier token and user ID in
        // UserSession.
        if(token.isNullOrEmpty()) {
            Log2.logDebug("token is null or empty")
            return
        }
        // The token also becomes a global EasyHttp parameter, in addition to the AppToken header
        // the request interceptor adds.
        EasyConfig.getInstance().addParam("AppToken", token)
        UserSession.token = token
        UserSession.userId = userId
        Log2.log("updateAppToken: userId: $userId")
    }


    /**
     * 自定义拦截器，添加全局 Header
     */
    class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // addHeader appends rather than replaces; with no token in UserSession the AppToken
            // header goes out empty.
            val request = chain.request().newBuilder()
                .addHeader("AppToken", UserSession.token ?: "")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("PackageName",  "cn.evbetec.app")
                .addHeader("PackageVersion", "1.0")
                .addHeader("PackageVersionCode", BuildConfig.VERSION_CODE.toString())
                .addHeader("PackageChannel", Bridger.packageChannel.name)
                .addHeader("PackageSubName", Bridger.packageChannel.num)
                .build()

            return chain.proceed(request)
        }
    }

    /**
     * 自定义日志拦截器
     */
    class LoggingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val startTime = System.nanoTime()

            // 打印请求信息
            Log.d(TAG, "Request URL: ${request.url}")
            Log.d(TAG, "Request Method: ${request.method}")
            // removeAll acts on a copy of the headers, so only the log omits AppToken; the request
            // sent below keeps it.
            Log.d(TAG, "Request Headers: ${request.headers.newBuilder().removeAll("AppToken").build()}")
            request.body?.let { body ->
                Log.d(TAG, "Request Body: $body")
            }

            // 发送请求
            val response = chain.proceed(request)

            // 计算请求耗时
            val endTime = System.nanoTime()
            // The time covers the request up to the response headers; reading the body below is
            // not included.
            val durationMs = TimeUnit.NANOSECONDS.toMillis(endTime - startTime)

            // 打印响应信息
            Log.d(TAG, "Response Code: ${response.code}")
            Log.d(TAG, "Response Duration: $durationMs ms")

            // 克隆响应体以便读取（ResponseBody 只能读取一次）
            var newResponse = response
            response.body?.let { originalBody ->
                // 读取响应体内容
                val contentLength = originalBody.contentLength()
                val responseBodyString = originalBody.string()

                Log.d(TAG, "Response Body ($contentLength bytes): $responseBodyString")

                // 重新构建响应体
                val newBody = responseBodyString.toResponseBody(originalBody.contentType())
                newResponse = response.newBuilder().body(newBody).build()
            }

            return newResponse
        }
    }
}
