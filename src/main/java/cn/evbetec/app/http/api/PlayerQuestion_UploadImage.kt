/*
 * Request for /PlayerQuestion/UploadImage that declares only its path and no fields.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class PlayerQuestion_UploadImage : IRequestApi{

    override fun getApi(): String {
        return "/PlayerQuestion/UploadImage"
    }

}
