/*
 * Request for /IMUserGroup/GetUserList keyed by one group id, set through a non-null setter that
 * returns this.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUserGroup_GetUserList : IRequestApi{

    override fun getApi(): String {
        return "/IMUserGroup/GetUserList"
    }
    private var groupId: Int? = null

    fun setGroupId(groupId: Int): IMUserGroup_GetUserList {
        this.groupId = groupId
        return this
    }
}
