/*
 * Holds the log id, group id and remark that AllowAddFriendAsyncRequest encodes for its log line.
 */
package cn.evbetec.app.signalr.request

import kotlinx.serialization.Serializable

@Serializable

/**
 *    desc   :  允许加好友请求
 */
data class AllowAddFriendRequest(
    val logId: Int,
    val groupId: Int,
    val remark: String
)
