package cn.evbetec.app.signalr.send

/**
 * 发送消息回调接口
 */
interface SendMessageCallback {
    /**
     * 消息发送成功的回调
     */
    fun onSendMessageSuccess()

    /**
     * 消息发送失败的回调
     * @param errorMessage 错误信息
     */
    fun onSendMessageFailure(errorMessage: String)
}
