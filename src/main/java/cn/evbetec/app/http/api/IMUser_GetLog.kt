/*
 * Request carrying one integer Id whose path lies under /IMAddFriendLog rather than /IMUser; setId
 * takes a non-null value and returns this.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUser_GetLog : IRequestApi {

    override fun getApi(): String {
        return "/IMAddFriendLog/GetLog"
    }

    private var Id: Int? = null

    fun setId(id: Int): IMUser_GetLog {
        Id = id
        return this
    }

}
