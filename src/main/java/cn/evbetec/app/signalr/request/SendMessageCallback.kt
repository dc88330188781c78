/*
 * Callback pair that reports a sent message's success, or its failure with an error text.
 */
package cn.evbetec.app.signalr.request

interface SendMessageCallback {
    fun onSendMessageSuccess()
    fun onSendMessageFailure(errorMessage:String)
}
