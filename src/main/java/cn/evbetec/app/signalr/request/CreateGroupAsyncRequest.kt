/*
 * Invokes CreateGroupAsync with the member ids as one IntArray, and does not catch exceptions.
 */
package cn.evbetec.app.signalr.request

import signalr.hub.HubInvoker

object CreateGroupAsyncRequest {
    fun send(memberIds: List<Int>) {
        HubInvoker.invokeWithArgs("CreateGroupAsync", memberIds.toIntArray())
    }
}
