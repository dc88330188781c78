/*
 * Hides the chat screen's dialog once an image send finishes; on failure it also shows a fixed
 * retry toast instead of the error text.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.signalr.send.SendMessageCallback

import cn.evbetec.app.ext.Toasts

/**
 * 发送图片消息时的成功/失败回调，用于关闭弹窗。
 */
class ImageSendCallback(private val activity: ChatDetailActivity) : SendMessageCallback {
    override fun onSendMessageFailure(errorMessage: String) {
        Toasts.show("图片发送失败，请稍后再试")
        activity.hideDialog()
    }

    override fun onSendMessageSuccess() {
        activity.hideDialog()
    }
}
