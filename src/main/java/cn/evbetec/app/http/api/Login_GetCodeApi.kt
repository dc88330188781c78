/*
 * Request for /Login/Code carrying one mobile number, which setMobile stores (null allowed) before
 * returning this for chaining.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class Login_GetCodeApi : IRequestApi{

    private var Mobile: String? = null
    override fun getApi(): String {
        return "/Login/Code"
    }

    fun setMobile(mobile: String?): Login_GetCodeApi {
        Mobile = mobile
        return this
    }
}
