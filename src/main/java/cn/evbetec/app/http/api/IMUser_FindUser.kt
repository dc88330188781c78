/*
 * Request for /IMUser/FindUser carrying one search string, set through a non-null setter that
 * returns this.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUser_FindUser : IRequestApi {

    override fun getApi(): String {
        return "/IMUser/FindUser"
    }

    private var Content: String? = null

    fun setContent(content: String): IMUser_FindUser {
        Content = content
        return this
    }
}
