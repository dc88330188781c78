/*
 * Handles a push saying a group message was withdrawn. It removes the chat-log entry by cid and
 * timestamp through ChatManager, then rewrites the group conversation's preview as a JSON text
 * payload. Finally it posts a GroupRevokeEvent, in that order.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.signalr.MessageHandler
import app.event.GroupRevokeEvent
import org.greenrobot.eventbus.EventBus

class RemoveGroupMessageAsyncHandler : MessageHandler {
    private fun revokeConversationByGroupId(msgType: String, playerId: Int, groupId: Int) {
        // Group conversations are keyed as "g-" plus the id, so groupId 7 looks up "g-7".
        val conversation =
            IMChatConversationRepo.getInstance().getConversationByIdentifier("g-$groupId")
        conversation?.let {
            if (msgType == "mine") {
                it.lastMsg = "{\"msgType\":\"text\",\"content\":\"你撤回了一条消息\"}"
            } else if (msgType == "from") {
                val user = ChatManager.userFriendRepo.getUserById(playerId)
                if (user != null) {
                    // 昵称需转义后才能放入 JSON 字符串
                    val nickname = user.nickname?.replace("\\", "\\\\")?.replace("\"", "\\\"")
                    // Escaping backslashes and quotes keeps the payload valid JSON, so a nickname
                    // such as a"b is stored as a\"b.
                    it.lastMsg = "{\"msgType\":\"text\",\"content\":\"${nickname}: 撤回了一条消息\"}"
                } else {
                    it.lastMsg = "{\"msgType\":\"text\",\"content\":\"撤回了一条消息\"}"
                }
                // Only a "from" revoke lowers the count, and never below zero. For example, a
                // count of 1 becomes 0 and stays there on a second revoke.
                if (it.count > 0) {
                    it.count -= 1
                }
            }
            // The conversation is saved for any type, even one other than "mine" or "from", which
            // leaves the preview unchanged.
            IMChatConversationRepo.getInstance().updateConversation(it)
        }
    }

    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("$data")
        // Any missing or wrong-typed field ends handling after a debug log, before the chat log or
        // conversation is changed.
        val type = data["type"] as? String ?: return Log2.logDebug("")
        val identifier = (data["cid"] as? Number)?.toInt() ?: return Log2.logDebug("")
        val sender = (data["fromid"] as? Number)?.toInt() ?: return Log2.logDebug("")
        val playerId = (data["playerId"] as? Number)?.toInt() ?: return Log2.logDebug("")
        val groupId = (data["groupId"] as? Number)?.toInt() ?: return Log2.logDebug("")
        val timestamp = data["timestamp"] as? Number ?: return Log2.logDebug("")
        // The chat-log entry is removed before the preview is rewritten.
        ChatManager.revokeChatLog(identifier, timestamp.toLong())
        revokeConversationByGroupId(type, playerId, groupId)

        // The event is posted only after both stores have been updated.
        EventBus.getDefault().post(GroupRevokeEvent(identifier, playerId, groupId))
    }
}
