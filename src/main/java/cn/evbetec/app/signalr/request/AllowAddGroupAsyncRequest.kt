/*
 * Approves a group join by invoking the hub method AllowAddGroupAsync with the log id alone.
 * Nothing is serialized here, and any exception is only logged.
 */
package cn.evbetec.app.signalr.request

import cn.evbetec.app.signalr.handler.ErrorLogger
import signalr.hub.HubInvoker

object AllowAddGroupAsyncRequest {
    fun send(logId: Int) {
        try {

            // 通过 HubInvoker 发送
            HubInvoker.invokeWithArgs("AllowAddGroupAsync", logId)

        } catch (e: Exception) {
            ErrorLogger.logError(
                "序列化过程中发生错误 error：",
                e.message
            )
        }
    }
}
