/*
 * Request for the update/image path carrying one image File; setImage accepts null and returns
 * this for chaining.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

import java.io.File

class UpdateImageApi : IRequestApi {

    override fun getApi(): String {
        return "update/image"
    }

    private var image: File? = null
    fun setImage(image: File?): UpdateImageApi {
        this.image = image
        return this
    }

}
