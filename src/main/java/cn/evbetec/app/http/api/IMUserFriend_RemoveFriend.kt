/*
 * Request for /IMUserFriend/RemoveFriend carrying one friend id; setFriendId accepts null and
 * returns this for chaining.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUserFriend_RemoveFriend : IRequestApi {

    override fun getApi(): String {
        return "/IMUserFriend/RemoveFriend"
    }

    private var FriendId: Int? = null

    fun setFriendId(friendId: Int?): IMUserFriend_RemoveFriend {
        FriendId = friendId
        return this
    }
}
