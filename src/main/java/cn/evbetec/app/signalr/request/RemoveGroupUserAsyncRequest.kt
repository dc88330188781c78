/*
 * Invokes the hub's RemoveGroupUserAsync for one group, passing the member ids converted to an int
 * array.
 */
package cn.evbetec.app.signalr.request

import signalr.hub.HubInvoker

object RemoveGroupUserAsyncRequest {
    /**
     * 从群聊移除成员
     */
    fun send(groupId: Int, memberIds: List<Int>) {
        HubInvoker.invokeWithArgs(
            "RemoveGroupUserAsync",
            groupId,
            memberIds.toIntArray()
        )
    }
}
