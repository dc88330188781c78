/*
 * Serializable four-field message value; its property names become the serialized keys.
 */
package cn.evbetec.app.signalr.send

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageMine(
    val avatar: String,
    val content: String,
    val mine: Boolean,
    val username: String
)
