/*
 * Request for /IMGroupChatLog/BatchRemovePush keyed by one group id; setGroupId stores it, null
 * allowed, and returns this for chaining.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMGroupChatLog_BatchRemovePush : IRequestApi {
    override fun getApi(): String {
        return "/IMGroupChatLog/BatchRemovePush"
    }

    private var groupId: Int? = null


    fun setGroupId(groupId: Int?): IMGroupChatLog_BatchRemovePush {
        this.groupId = groupId
        return this
    }
}
