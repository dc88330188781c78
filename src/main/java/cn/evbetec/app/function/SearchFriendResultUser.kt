package cn.evbetec.app.function

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 数据类表示用户信息
 */
@Serializable
data class SearchFriendResultUser(
    @SerialName("Id") val userId: Int, // 用户ID
    @SerialName("HeadUrl") val headUrl: String, // 头像URL
    @SerialName("NickName") val nickName: String, // 用户昵称
)
