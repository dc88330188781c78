/*
 * Request for /IMUser/GetUser carrying one user id, set through a non-null setter that returns
 * this.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUser_GetUser : IRequestApi {

    override fun getApi(): String {
        return "/IMUser/GetUser"
    }

    private var id: Int? = null

    fun setId(id: Int): IMUser_GetUser {
        this.id = id
        return this
    }
}
