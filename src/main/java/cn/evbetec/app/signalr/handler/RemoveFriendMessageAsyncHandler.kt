/*
 * Applies a friend-chat message revoke pushed by the server. It validates type, id, cid and
 * timestamp, revokes the stored chat log, then rewrites the matching friend conversation's preview
 * and posts a GroupRevokeEvent. The "mine" branch handles the user's own revoke, keyed by
 * friendId. The "from" branch handles the other side's revoke, keyed by playerId, and also lowers
 * the unread count.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.signalr.MessageHandler

import app.event.GroupRevokeEvent

import org.greenrobot.eventbus.EventBus

class RemoveFriendMessageAsyncHandler : MessageHandler {
    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("handleRemoveFriendMessageAsync -> 好友撤回消息, 数据: $data")
        // Any missing or mistyped field logs and returns before anything changes; numeric fields
        // are read as Number, so Int, Long or Double payloads all convert, e.g. 12.0 becomes 12.
        val type = data["type"] as? String ?: run {
            Log2.logDebug("type 参数校验失败")
            return
        }
        val id = (data["id"] as? Number)?.toInt() ?: run {
            Log2.logDebug("id 参数校验失败")
            return
        }
        val cid = (data["cid"] as? Number)?.toInt() ?: run {
            Log2.logDebug("cid 参数校验失败")
            return
        }
        val timestamp = (data["timestamp"] as? Number)?.toLong() ?: run {
            Log2.logDebug("timestamp 参数校验失败")
            return
        }
        // The log is revoked before type is checked, so an unknown type still revokes but touches
        // no conversation, and a missing friendId or playerId returns only after this step.
        ChatManager.revokeChatLog(id, timestamp)
        val instance = IMChatConversationRepo.getInstance()
        if (type == "mine") {
            val friendId = (data["friendId"] as? Number)?.toInt() ?: run {
                Log2.logDebug("friendId 参数校验失败")
                return
            }
            // Friend conversations are keyed as "f-" plus the other user's id, e.g. id 42 gives
            // "f-42".
            val conversation: IMChatConversation? =
                instance.getConversationByIdentifier("f-$friendId")
            if (conversation != null) {
                conversation.lastMsg =
                    "{\"msgType\":\"text\",\"content\":\"你撤回了一条消息\"}"
                IMChatConversationRepo.getInstance().updateConversation(conversation)
            } else {
                Log2.logDebug("会话不存在")
            }
            // 回调消息变更
            EventBus.getDefault().post(GroupRevokeEvent(id, friendId, null))
        } else if (type == "from") {
            val playerId = (data["playerId"] as? Number)?.toInt() ?: run {
                Log2.logDebug("playerId 参数校验失败")
                return
            }
            val conversation: IMChatConversation? =
                instance.getConversationByIdentifier("f-$playerId")
            if (conversation != null) {
                conversation.lastMsg =
                    "{\"msgType\":\"text\",\"content\":\"对方撤回了一条消息\"}"
                // The unread count drops by one but never below zero, so a count of 0 stays 0.
                if (conversation.count > 0) conversation.count--
                IMChatConversationRepo.getInstance().updateConversation(conversation)
            } else {
                Log2.logDebug("会话不存在")
            }
            EventBus.getDefault().post(GroupRevokeEvent(id, playerId, null))
        }
    }
}
