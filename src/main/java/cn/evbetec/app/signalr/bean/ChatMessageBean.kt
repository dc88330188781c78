/*
 * Holds one chat message: sender, recipient, text, numeric type and send time.
 */
package cn.evbetec.app.signalr.bean

data class ChatMessageBean(
    val fromId: String,
    val toId: String,
    val msg: String,
    val type: Int,
    val sendTime: Long,
)
