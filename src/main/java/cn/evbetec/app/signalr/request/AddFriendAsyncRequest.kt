/*
 * Sends a friend request through the hub method AddFriendAsync. It first builds an
 * AddFriendRequest and encodes it to JSON, but only so it can be logged. Any exception is logged
 * by its message and swallowed, so the caller never sees a failure.
 */
package cn.evbetec.app.signalr.request

import cn.evbetec.app.signalr.handler.ErrorLogger
import signalr.hub.HubInvoker
import cn.evbetec.app.function.jsonKtSerialization
import kotlinx.serialization.encodeToString
import timber.log.Timber

object AddFriendAsyncRequest {
    suspend fun send(friendId: Int, friendGroupId: Int, remark: String, reason: String) {
        try {
            val addFriendRequest =
                AddFriendRequest(
                    friendId = friendId,
                    friendGroupId = friendGroupId,
                    remark = remark,
                    reason = reason
                )

            // 序列化为 JSON 字符串
            val jsonString = jsonKtSerialization.encodeToString(addFriendRequest)
            // The JSON string is used only for this debug log. The hub call below gets the four
            // values as separate positional arguments instead.
            Timber.d("DEBUGDEBUG 序列化后的数据：$jsonString")

            // 通过 HubInvoker 发送
            HubInvoker.invokeWithArgs(
                "AddFriendAsync",
                friendId, friendGroupId, remark, reason
            )

        } catch (e: Exception) {
            // Only the message is kept, and the exception is not rethrown, so a failed send looks
            // the same as a successful one.
            ErrorLogger.logError(
                " 序列化过程中发生错误 error：",
                e.message
            )
        }
    }

}
