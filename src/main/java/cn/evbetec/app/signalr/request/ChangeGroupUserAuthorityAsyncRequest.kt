/*
 * Changes a group member's authority by invoking ChangeGroupUserAuthorityAsync with the group id
 * and player id. Exceptions are logged by message and swallowed.
 */
package cn.evbetec.app.signalr.request

import cn.evbetec.app.signalr.handler.ErrorLogger
import signalr.hub.HubInvoker

object ChangeGroupUserAuthorityAsyncRequest {
    fun send(groupId: Int, playerId: Int) {
        try {
            HubInvoker.invokeWithArgs("ChangeGroupUserAuthorityAsync", groupId, playerId)
        } catch (e: Exception) {
            ErrorLogger.logError(
                "序列化过程中发生错误 e: ",
                e.message
            )
        }
    }
}
