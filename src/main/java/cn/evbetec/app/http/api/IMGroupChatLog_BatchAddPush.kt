/*
 * Request for /IMGroupChatLog/BatchAddPush keyed by one group id; setGroupId stores it, null
 * allowed, and returns this for chaining.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMGroupChatLog_BatchAddPush : IRequestApi {
    override fun getApi(): String {
        return "/IMGroupChatLog/BatchAddPush"
    }

    private var groupId: Int? = null


    fun setGroupId(groupId: Int?): IMGroupChatLog_BatchAddPush {
        this.groupId = groupId
        return this
    }
}
