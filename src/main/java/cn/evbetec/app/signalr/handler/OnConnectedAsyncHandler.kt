/*
 * Reads the optional "mine" map from the connect message, using an empty map if it is missing or
 * mistyped, and only logs it.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.function.Log2
import cn.evbetec.app.signalr.MessageHandler

class OnConnectedAsyncHandler : MessageHandler {
    override fun handleMessage(data: Map<String, Any>) {
        val mine = data["mine"] as? Map<String, Any?> ?: emptyMap()
        Log2.log("handleOnConnectedAsync -> 初始化成功, 获得我的信息: $mine")
    }
}
