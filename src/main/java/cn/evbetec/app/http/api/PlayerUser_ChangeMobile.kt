/*
 * Request for /PlayerUser/ChangeMobile carrying the new mobile number together with a password;
 * both setters accept null and return this for chaining in either order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class PlayerUser_ChangeMobile : IRequestApi {

    override fun getApi(): String {
        return "/PlayerUser/ChangeMobile"
    }

    private var Mobile: String? = null
    private var Password: String? = null

    fun setMobile(mobile: String?): PlayerUser_ChangeMobile {
        Mobile = mobile
        return this
    }

    fun setPassword(password: String?): PlayerUser_ChangeMobile {
        Password = password
        return this
    }
}
