/*
 * Serializable sender side of an outgoing message, carried inside SendMessageData.
 */
package cn.evbetec.app.signalr.request

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageMine(
    val avatar: String,
    val content: String,
    val mine: Boolean,
    val username: String,
)
