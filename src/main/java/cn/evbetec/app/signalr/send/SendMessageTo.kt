/*
 * Serializable value pairing an integer id with a type string.
 */
package cn.evbetec.app.signalr.send

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageTo(
    val id: Int,
    val type: String
)
