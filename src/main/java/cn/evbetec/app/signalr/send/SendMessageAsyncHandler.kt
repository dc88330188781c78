package cn.evbetec.app.signalr.send

import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.MessageHandler
import com.google.gson.Gson
import app.event.NewMessageConversationEvent
import app.event.UnreadConversationEvent
import app.event.UnreadMessageEvent
import signalr.hub.HubInvoker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 聊天消息处理器实现
 */
class SendMessageAsyncHandler : MessageHandler {
    private val gson = Gson()

    // 消息逐条处理：并发处理会互相覆盖会话的未读数与最后一条消息
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

    override fun handleMessage(data: Map<String, Any>) {
        Log2.log(" handleSendMessageAsync -> 开始处理消息")
        val jsonObject = gson.toJson(data)
        val apiData = gson.fromJson(jsonObject, ChatMessageArgumentsSendMessageAsyncData::class.java)

        val system = apiData.system ?: false
        val type = apiData.type
        val cid = apiData.cid
        val fromid = apiData.fromid
        val timestamp = apiData.timestamp
        val mine = apiData.mine ?: false
        val content = apiData.content
        val _id = apiData.id
        val username = apiData.username
        val avatar = apiData.avatar

        if (type == null || cid == null || timestamp == null || content == null || fromid == null || _id == null) {
            Log2.error(" 聊天消息参数解析异常")
            return
        } else {
            Log2.log(" handleSendMessageAsync -> 消息来自: $fromid, 内容: $content")
        }

        when (type) {
            "group", "friend" -> {
            }
            else -> {
                Log2.error("未知的消息类型: $type")
                return
            }
        }

        val chatSendContent = gson.fromJson(content, ChatSendContent::class.java)
        if (chatSendContent.msgType.isEmpty()) {
            Log2.error("消息内容缺少 msgType 参数，视为非法消息")
            return
        }

        scope.launch {
            // 构造消息
            val imLog = IMChatLog(
                cid = cid, system = system, type = type,
                fromid = fromid, id = _id, timestamp = timestamp,
                mine = mine, content = content,
                username = username ?: "",
                avatar = avatar ?: ""
            )

            // 消息是否已存在
            val chatLog = ChatManager.getChatLog(imLog.cid)
            var isSenderMessage = true
            if (!imLog.mine) {
                isSenderMessage =
                    imLog.fromid == UserSession.user!!.id // mine 为 false 时，以发送者是否为自己补充判断
            }

            // 屏蔽发送者
            if (ChatManager.groupMemberBlockLogRepo.isPlayerBlocked(imLog.id, imLog.fromid)) {
                Log2.log(" 消息已屏蔽 from ${imLog.fromid} to ${imLog.id}")
                if (chatLog != null) {
                    Log2.log(" 消息已存在")
                } else {
                    ChatManager.insertChatLog(imLog)
                    Log2.log(" 发送已读回执 groupId: ${_id}, minCid: $cid, maxCid: $cid")
                    HubInvoker.invokeWithThreeArgs("ReadGroupMessage2Async", cid, cid, _id)
                }
            } else {
                if (chatLog == null) {
                    Log2.log(" 消息不存在，执行插入与更新会话列表")
                    coroutineScope {
                        ChatManager.insertChatLog(imLog)
                        ChatConversationManager.updateConversationList(imLog, isSenderMessage)
                        ChatConversationManager.getConversationByLog(imLog)?.let {
                            // 如果不是自己发送的，更新会话列表消息
                            if (!isSenderMessage) {
                                EventBus.getDefault()
                                    .post(
                                        UnreadConversationEvent(
                                            it.identifier,
                                            imLog.content,
                                            imLog.timestamp,
                                            it.count
                                        )
                                    )
                            }

                            // 消息插入已完成，发送全局事件
                            EventBus.getDefault().post(NewMessageConversationEvent(it.identifier, imLog))
                        }
                    }
                } else {
                    Log2.log(" 消息已存在")
                }

                // 如果是自己发送的节点，不更新消息未读
                if (!isSenderMessage) {
                    val unreadCount = ChatConversationManager.getTotalUnreadCount()
                    EventBus.getDefault().post(UnreadMessageEvent(0, unreadCount))
                }

                Log2.log(" handleMessage -> 消息处理完成")
            }
        }
    }
}
