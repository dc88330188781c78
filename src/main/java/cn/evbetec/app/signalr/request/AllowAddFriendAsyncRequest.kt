/*
 * Accepts a friend request by invoking AllowAddFriendAsync with the log id, group id and remark.
 * It then marks the stored new-friend record for that log id as agreed and read. If the hub call
 * throws, the catch skips the database step, so local state changes only after the invoke returns
 * without error.
 */
package cn.evbetec.app.signalr.request

import cn.evbetec.app.data.repository.IMChatNewFriendRepo
import cn.evbetec.app.function.log
import cn.evbetec.app.signalr.handler.ErrorLogger
import signalr.hub.HubInvoker
import cn.evbetec.app.function.jsonKtSerialization
import kotlinx.serialization.encodeToString

object AllowAddFriendAsyncRequest {
    fun send(logId: Int, groupId: Int,remark:String) {
        try {
            val allowAddFriendRequest =
                AllowAddFriendRequest(
                    logId = logId,
                    groupId = groupId,
                    remark = remark
                )

            // 序列化为 JSON 字符串
            val jsonString = jsonKtSerialization.encodeToString(allowAddFriendRequest)
            // The serialized request only feeds this log line; the hub receives the raw values.
            log("序列化后的数据：$jsonString")

            // 通过 HubInvoker 发送
            HubInvoker.invokeWithArgs("AllowAddFriendAsync", logId, groupId, remark)

            //更新数据库的同意和已读字段
            val newFriend = IMChatNewFriendRepo.getInstance().getNewFriendByLogId(logId)
            // If no record exists for this logId, nothing happens locally, even though the hub
            // call has already been made.
            if (newFriend != null) {
                newFriend.isAgree = true
                newFriend.isRead = true
                // The changed record is written back with insertNewFriend rather than a separate
                // update call.
                IMChatNewFriendRepo.getInstance().insertNewFriend(newFriend)
            }

        } catch (e: Exception) {

            // Failures from the hub call or the repository also end up here, and they are logged
            // but not rethrown.
            ErrorLogger.logError(
                "序列化过程中发生错误 e: ",
                e.message
            )
        }
    }

}
