/*
 * Encodes an outgoing message to JSON only to log it, then passes the original object to
 * SignalRHelper.invokeArg under the name SendMessageAsync.
 */
package cn.evbetec.app.signalr.request

import cn.evbetec.app.function.jsonKtSerialization
import cn.evbetec.app.signalr.SignalRHelper
import cn.evbetec.app.signalr.handler.ErrorLogger
import timber.log.Timber

object SendMessageAsyncRequest {
    suspend fun sendMessage(data:SendMessageData){
        try {
            val json = jsonKtSerialization
            // The encoded string is used only for the debug log.
            val contents =
                json.encodeToString(SendMessageData.serializer(), data)
            Timber.d("XUEXUEXUE 序列化后的数据：$contents")

            SignalRHelper.invokeArg("SendMessageAsync",data)
        } catch (e: Exception) {
            ErrorLogger.log(" 序列化过程中发生错误 error：", e.message)
        }
    }
}
