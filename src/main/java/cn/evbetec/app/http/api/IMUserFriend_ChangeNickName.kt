/*
 * Request for /IMUserFriend/ChangeNickName carrying a friend id and the nickname to give that
 * friend; both setters accept null and return this, so they chain in either order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUserFriend_ChangeNickName : IRequestApi {

    override fun getApi(): String {
        return "/IMUserFriend/ChangeNickName"
    }

    private var FriendId: Int? = null
    private var NickName: String? = null

    fun setFriendId(friendId: Int?): IMUserFriend_ChangeNickName {
        FriendId = friendId
        return this
    }

    fun setNickName(nickName: String?): IMUserFriend_ChangeNickName {
        NickName = nickName
        return this
    }
}
