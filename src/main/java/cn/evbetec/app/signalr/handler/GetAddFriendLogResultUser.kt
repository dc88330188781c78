package cn.evbetec.app.signalr.handler

import kotlinx.serialization.Serializable

/**
 * Property names keep their capitalised form so they match the serialized field names.
 */
@Serializable
data class GetAddFriendLogResultUser(
    val Id: Int,
    val HeadUrl: String,
    val NickName: String
)
