/*
 * Sends a text message through the hub's SendMessageAsync request. sendTextMessage encodes the
 * text and any mentioned ids as JSON, wraps that in the sender and target data from
 * buildMessageData, and sends it on an IO coroutine. A failure becomes a toast.
 */
package unnamed

import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.ext.Toasts
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.send.SendMessageAsyncRequest
import cn.evbetec.app.signalr.send.SendMessageData
import cn.evbetec.app.signalr.send.SendMessageMine
import cn.evbetec.app.signalr.send.SendMessageTo
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds the hub's SendMessageAsync payload for a conversation and sends text messages; the
 * message is stored when the server echoes it back.
 */
object MessageSender {

    fun buildMessageData(conversation: IMChatConversation, content: String): SendMessageData {
        // Both !! assertions throw when no user is logged in, or when the conversation lacks the
        // id its type needs.
        val user = UserSession.user!!
        val id = if (conversation.isGroup()) conversation.groupId!! else conversation.friendId!!
        return SendMessageData(SendMessageMine(user.headUrl, content, true, user.nickName), SendMessageTo(id, conversation.type))
    }

    fun sendTextMessage(conversation: IMChatConversation, text: String, atIds: List<Int>) {
        // For example, text "hi" with atIds [3, 7] gives
        // {"msgType":"text","content":"hi","atIds":[3,7]}; atIds is left out when it is empty.
        val content = mutableMapOf<String, Any>("msgType" to "text", "content" to text)
        if (atIds.isNotEmpty()) content["atIds"] = atIds
        val data = buildMessageData(conversation, Gson().toJson(content))
        // launch returns at once, so the caller never learns whether sending succeeded.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                SendMessageAsyncRequest.sendMessage(data)
            } catch (e: Exception) {
                Toasts.show("消息发送失败，请稍后再试")
            }
        }
    }
}
