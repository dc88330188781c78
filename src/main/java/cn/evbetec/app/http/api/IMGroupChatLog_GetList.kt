/*
 * Request for /IMGroupChatLog/GetList keyed by one group id, which is public here and can also be
 * set through the chaining setter.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMGroupChatLog_GetList : IRequestApi {
    override fun getApi(): String {
        return "/IMGroupChatLog/GetList"
    }

    var groupId: Int? = null


    fun setGroupId(groupId: Int?): IMGroupChatLog_GetList {
        this.groupId = groupId
        return this
    }
}
