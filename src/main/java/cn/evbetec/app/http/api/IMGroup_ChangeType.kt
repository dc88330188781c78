/*
 * Request for /IMGroup/ChangeType carrying an integer AddType and the group Id; both setters take
 * non-null values and return this, so they chain in either order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMGroup_ChangeType : IRequestApi {

    override fun getApi(): String {
        return "/IMGroup/ChangeType"
    }

    private var AddType: Int? = null
    private var Id: Int? = null

    fun setAddType(addType: Int): IMGroup_ChangeType {
        AddType = addType
        return this
    }

    fun setId(id: Int): IMGroup_ChangeType {
        Id = id
        return this
    }
}
