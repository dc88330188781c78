/*
 * Request for /IMGroup/ChangeNotice carrying the new notice text and the group Id; both setters
 * take non-null values and return this for chaining in either order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMGroup_ChangeNotice : IRequestApi {

    override fun getApi(): String {
        return "/IMGroup/ChangeNotice"
    }

    private var Notice: String? = null
    private var Id: Int? = null

    fun setNotice(notice: String): IMGroup_ChangeNotice {
        Notice = notice
        return this
    }

    fun setId(id: Int): IMGroup_ChangeNotice {
        Id = id
        return this
    }
}
