/*
 * Send callback used after an image upload: either outcome hides the activity's dialog, and
 * failure also shows a generic toast.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.signalr.send.SendMessageCallback

import cn.evbetec.app.ext.Toasts

class ImageUploadSendCallback(private val activity: ChatDetailActivity) : SendMessageCallback {
    override fun onSendMessageFailure(errorMessage: String) {
        Toasts.show("图片发送失败，请稍后再试")
        activity.hideDialog()
    }

    override fun onSendMessageSuccess() {
        activity.hideDialog()
    }
}
