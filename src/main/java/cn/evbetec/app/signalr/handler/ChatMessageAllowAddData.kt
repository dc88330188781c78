/*
 * Serializable payload with a type and optional player and friend ids.
 */
package cn.evbetec.app.signalr.handler

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessageAllowAddData(
    val type: String,
    val playerId: Int? = null,
    val friendId: Int? = null
)
