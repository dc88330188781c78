package cn.evbetec.app.signalr.request

import kotlinx.serialization.Serializable

/**
 * Field names become the JSON keys in the logged string, so renaming them changes that output.
 */
@Serializable

/**
 *    desc   :  //发送加好友请求
 */
data class AddFriendRequest(
    val friendId: Int,//对方ID
    val friendGroupId: Int,// 自己分组的GroupId
    val remark: String,// 需要给这个好友设置的备注
    val reason: String,// 申请加好友的原因
)
