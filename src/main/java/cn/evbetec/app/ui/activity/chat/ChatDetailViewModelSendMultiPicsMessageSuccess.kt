/*
 * Reports a successful multi-image send to the callback, switching to the main dispatcher so the
 * callback runs there.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.signalr.send.SendMessageCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发送多图消息成功
 */
internal suspend fun ChatDetailViewModel.sendMultiPicsMessageSuccess(callback: SendMessageCallback) {
    withContext(Dispatchers.Main) {
        callback.onSendMessageSuccess()
    }
}
