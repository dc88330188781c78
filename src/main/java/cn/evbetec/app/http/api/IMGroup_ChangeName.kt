/*
 * Request for /IMGroup/ChangeName carrying a new group name and the group Id; both setters take
 * non-null values and return this, so they chain in either order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMGroup_ChangeName : IRequestApi {

    override fun getApi(): String {
        return "/IMGroup/ChangeName"
    }

    private var GroupName: String? = null
    private var Id: Int? = null

    fun setGroupName(groupName: String): IMGroup_ChangeName {
        GroupName = groupName
        return this
    }

    fun setId(id: Int): IMGroup_ChangeName {
        Id = id
        return this
    }
}
