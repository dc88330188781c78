/*
 * Request for /Register/Code carrying one mobile number, which setMobile stores (null allowed)
 * before returning this for chaining.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class GetCodeApi : IRequestApi {

    private var Mobile: String? = null
    override fun getApi(): String {
        return "/Register/Code"
    }

    fun setMobile(mobile: String?): GetCodeApi {
        Mobile = mobile
        return this
    }
}
