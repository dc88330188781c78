/*
 * These are kotlinx.serialization models. status, message, isAgree and remark have defaults, so
 * missing keys still decode, while data and user have no defaults and must be present.
 */
package cn.evbetec.app.signalr.handler

import kotlinx.serialization.Serializable

/**
 * Reply of /IMAddFriendLog/GetLog.
 */
@Serializable
data class GetAddFriendLogResult(
    val status: Boolean = false,
    val message: String = "",
    val data: GetAddFriendLogResultData
)

@Serializable
data class GetAddFriendLogResultData(
    val user: GetAddFriendLogResultUser,
    val isAgree: Boolean = false,
    val remark: String = ""
)
