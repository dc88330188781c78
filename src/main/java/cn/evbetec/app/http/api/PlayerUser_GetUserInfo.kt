/*
 * Request for /PlayerUser/GetUserInfo that declares only its path and no fields.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class PlayerUser_GetUserInfo : IRequestApi {

    override fun getApi(): String {
        return "/PlayerUser/GetUserInfo"
    }
}
