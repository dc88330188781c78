/*
 * Sends one hub call that adds the listed member ids, as an int array, to a group.
 */
package cn.evbetec.app.signalr.request

import signalr.hub.HubInvoker

object GroupAddFriendAsyncRequest {
    /**
     * 向群聊添加成员
     */
    fun send(groupId: Int, memberIds: List<Int>) {
        HubInvoker.invokeWithArgs("GroupAddFriendAsync", groupId, memberIds.toIntArray())
    }
}
