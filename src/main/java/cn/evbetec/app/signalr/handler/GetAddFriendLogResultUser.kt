package cn.evbetec.app.signalr.handler

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server sends the keys capitalised.
 */
@Serializable
data class GetAddFriendLogResultUser(
    @SerialName("Id") val id: Int,
    @SerialName("HeadUrl") val headUrl: String,
    @SerialName("NickName") val nickName: String
)
