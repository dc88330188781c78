/*
 * Acts as an EasyHttp request handler that turns a successful HTTP reply into the listener's
 * declared type with Gson, and hands failures back unchanged.
 */
package cn.evbetec.app.http.model

import android.app.Application
import com.google.gson.Gson
import com.hjq.http.config.IRequestHandler
import com.hjq.http.request.HttpRequest
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response

/**
 * Parses the body into the type the listener declares; the caller reads Status itself.
 */
class RequestHandler(application: Application) : IRequestHandler {
    private val gson = Gson()

    override fun requestSuccess(httpRequest: HttpRequest<*>, response: Response, type: Type): Any? {
        // A non-2xx code throws here, before the body is read.
        if (!response.isSuccessful) throw IOException("HTTP error: ${response.code}")
        // string() reads and consumes the body, so it can be read only once.
        val body = response.body?.string() ?: throw IOException("Response body is null")
        return gson.fromJson<Any>(body, type)
    }

    /**
     * The throwable is returned as it is, without wrapping.
     */
    override fun requestFail(httpRequest: HttpRequest<*>, throwable: Throwable): Throwable = throwable
}
