/*
 * Request for /user/register carrying a phone number, a password and a code; each setter accepts
 * null and returns this, so all three can be set in one chain in any order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

/**
 * Bean has no fields.
 */
class RegisterApi : IRequestApi {

    override fun getApi(): String {
        return "/user/register"
    }
    private var phone: String? = null
    private var password: String? = null
    private var code: String? = null

    fun setCode(code: String?): RegisterApi {
        this.code = code
        return this
    }

    fun setPassword(password: String?): RegisterApi {
        this.password = password
        return this
    }

    fun setPhone(phone: String?): RegisterApi {
        this.phone = phone
        return this
    }

    class Bean
}
