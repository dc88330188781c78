/*
 * Request for the user/password path carrying a phone number, a new password and a code; each
 * setter accepts null and returns this, so all three can be set in one chain in any order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class PasswordApi : IRequestApi {

    override fun getApi(): String {
        return "user/password"
    }

    private var phone: String? = null
    private var password: String? = null
    private var code: String? = null

    fun setCode(code: String?): PasswordApi {
        this.code = code
        return this
    }

    fun setPassword(password: String?): PasswordApi {
        this.password = password
        return this
    }

    fun setPhone(phone: String?): PasswordApi {
        this.phone = phone
        return this
    }

}
