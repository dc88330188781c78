/*
 * Serializable outgoing message payload that pairs the sender's details with the recipient
 * description.
 */
package cn.evbetec.app.signalr.request

import cn.evbetec.app.signalr.send.SendMessageTo
import kotlinx.serialization.Serializable

@Serializable
data class SendMessageData(
    val mine: SendMessageMine,
    val to: SendMessageTo,
)
