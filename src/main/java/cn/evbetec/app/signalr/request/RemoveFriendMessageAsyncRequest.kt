/*
 * Invokes the hub's RemoveFriendMessageAsync with cid and friendId; any exception the call throws
 * is logged with its message and not rethrown.
 */
package cn.evbetec.app.signalr.request

import cn.evbetec.app.signalr.handler.ErrorLogger
import signalr.hub.HubInvoker

object RemoveFriendMessageAsyncRequest {
    /**
     *  撤回消息
     */

    fun send(cid: Int, friendId: Int) {
        try {
            HubInvoker.invokeWithArgs("RemoveFriendMessageAsync", cid, friendId)
        } catch (e: Exception) {
            ErrorLogger.log(" 撤回消息发生错误 error：", e.message)
        }
    }
}
