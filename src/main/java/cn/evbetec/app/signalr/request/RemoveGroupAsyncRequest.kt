/*
 * Invokes the hub's RemoveGroupAsync for one group id, with no error handling.
 */
package cn.evbetec.app.signalr.request

import signalr.hub.HubInvoker

object RemoveGroupAsyncRequest {
    /**
     * RemoveGroupAsync 移除群组
     */
    fun send(groupId: Int) {
        HubInvoker.invokeWithArgs("RemoveGroupAsync", groupId)
    }
}
