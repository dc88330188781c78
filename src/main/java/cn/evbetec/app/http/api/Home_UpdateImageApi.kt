/*
 * Request for /Home/UploadImage carrying one File; setFile stores it, accepting null, and returns
 * this so calls can be chained.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

import java.io.File

class Home_UpdateImageApi : IRequestApi{

    private var file: File? = null
    fun setFile(file: File?): Home_UpdateImageApi {
        this.file = file
        return this
    }

    override fun getApi(): String {
        return "/Home/UploadImage"
    }
}
