/*
 * Request for /PlayerUser/Authentication carrying an ID card number and a real name; both setters
 * accept null and return this, so they chain in either order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class PlayerUser_Authentication : IRequestApi {

    override fun getApi(): String {
        return "/PlayerUser/Authentication"
    }

    private var IdCard: String? = null

    fun setIdCard(idCard: String?): PlayerUser_Authentication {
        IdCard = idCard
        return this
    }

    private var RealName: String? = null

    fun setRealName(realName: String?): PlayerUser_Authentication {
        RealName = realName
        return this
    }

}
