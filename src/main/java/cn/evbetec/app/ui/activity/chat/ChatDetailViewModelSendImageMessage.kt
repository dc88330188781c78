/*
 * Sends one image message and reports the outcome to the callback on the main dispatcher.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.signalr.send.SendMessageAsyncRequest
import cn.evbetec.app.signalr.send.SendMessageCallback
import cn.evbetec.app.signalr.send.SendMessageData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发送图片消息
 */
internal suspend fun ChatDetailViewModel.sendImageMessage(
    sendMessageData: SendMessageData,
    callback: SendMessageCallback
){
    // Exceptions from the send go to onSendMessageFailure instead of being rethrown, and success
    // is reported only after sendMessage returns.
    try {
        SendMessageAsyncRequest.sendMessage(sendMessageData)
        withContext(Dispatchers.Main) {
            callback.onSendMessageSuccess()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            callback.onSendMessageFailure(e.message ?: "未知错误")
        }
    }
}
