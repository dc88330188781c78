/*
 * Contract for a callback that receives the data map of one incoming hub message.
 */
package cn.evbetec.app.signalr

interface MessageHandler {
    fun handleMessage(data: Map<String, Any>)
}
