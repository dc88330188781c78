/*
 * Reports a failed multi-image send on the main dispatcher, passing the exception's message, or a
 * default text when it is null.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.signalr.send.SendMessageCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发送多图消息失败
 */
internal suspend fun ChatDetailViewModel.sendMultiPicsMessageFailure(
    callback: SendMessageCallback,
    e: Exception
) {
    withContext(Dispatchers.Main) {
        callback.onSendMessageFailure(e.message ?: "未知错误")
    }
}
