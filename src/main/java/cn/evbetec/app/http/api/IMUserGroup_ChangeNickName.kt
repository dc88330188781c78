/*
 * Request for /IMUserGroup/ChangeNickName carrying a group id and the nickname to use within that
 * group; both setters take non-null values and return this for chaining in either order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUserGroup_ChangeNickName : IRequestApi {

    override fun getApi(): String {
        return "/IMUserGroup/ChangeNickName"
    }

    private var GroupId: Int? = null
    private var NickName: String? = null

    fun setGroupId(groupId: Int): IMUserGroup_ChangeNickName {
        GroupId = groupId
        return this
    }

    fun setNickName(nickName: String): IMUserGroup_ChangeNickName {
        NickName = nickName
        return this
    }
}
