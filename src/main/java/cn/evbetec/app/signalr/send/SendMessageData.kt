package cn.evbetec.app.signalr.send

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageData(
    val mine: SendMessageMine,
    val to: SendMessageTo
)
