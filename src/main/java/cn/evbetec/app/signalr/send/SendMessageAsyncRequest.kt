package cn.evbetec.app.signalr.send

import cn.evbetec.app.signalr.handler.ErrorLogger
import cn.evbetec.app.function.jsonKtSerialization
import signalr.hub.HubInvoker
import kotlinx.serialization.encodeToString
import timber.log.Timber

object SendMessageAsyncRequest {
    suspend fun sendMessage(data: SendMessageData) {
        try {
            // 确保使用 kotlinx.serialization 的 Json 实例
            val json = jsonKtSerialization

            val serializedData = json.encodeToString<SendMessageData>(data)
            Timber.d("DEVLOG 序列化后的数据：$serializedData")

            HubInvoker.invokeWithArg("SendMessageAsync", data)
        } catch (e: Exception) {
            ErrorLogger.logError(" 序列化过程中发生错误 error：", e.message)
            // The caller reports the message as not sent.
            throw e
        }
    }
}
