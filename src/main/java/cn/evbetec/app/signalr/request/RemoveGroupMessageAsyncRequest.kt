/*
 * Invokes the hub's RemoveGroupMessageAsync with cid and groupId, logging any thrown exception's
 * message instead of letting it reach the caller.
 */
package cn.evbetec.app.signalr.request

import cn.evbetec.app.signalr.handler.ErrorLogger
import signalr.hub.HubInvoker

object RemoveGroupMessageAsyncRequest {
    /**
     * 删除群聊消息
     *
     */
    fun send(cid: Int, groupId: Int) {
        try {
            HubInvoker.invokeWithArgs("RemoveGroupMessageAsync", cid, groupId)
        } catch (e: Exception) {
            ErrorLogger.log(" 撤回消息发生错误 e: ", e.message)
        }
    }
}
