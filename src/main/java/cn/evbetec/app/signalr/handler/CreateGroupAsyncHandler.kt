/*
 * Turns a group-creation push message into local state: handleMessage checks the type and group id
 * in the payload map, then insertNewGroupConversation asks InfoQueryHelper for the group's
 * details. On success, work moves to a Main-dispatcher coroutine. For the recognised types it
 * stores a conversation and posts a ConversationUpdatedEvent. In every case it then stores an
 * IMGroup row, with the role chosen by type. On failure only a debug log is written, so nothing is
 * inserted.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserAuthority
import cn.evbetec.app.function.GroupInfo
import cn.evbetec.app.function.InfoQueryHelper
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.ChatGroupManager
import cn.evbetec.app.signalr.MessageHandler
import app.event.ConversationUpdatedEvent
import cn.evbetec.app.function.jsonKtSerialization
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 添加新建群聊
 */

class CreateGroupAsyncHandler : MessageHandler {

    /**
     * 插入新群聊
     */
    private fun insertNewGroupConversation(groupId: Int, type: String) {
        // Fields come from the queried GroupInfo; the local groupId here shadows the parameter, so
        // the stored id is response.id.
        val successCallback: (GroupInfo) -> Unit = { response ->
            Log2.log("*** 查询添加群信息成功, response: ${jsonKtSerialization.encodeToString(GroupInfo.serializer(), response)}")
            val name = response.groupName
            val headImg = response.headUrl
            val groupId = response.id
            val needCertification = response.addGroupType
            // 切换到主线程
            CoroutineScope(Dispatchers.Main).launch {

                // Owner is the fallback, so an unrecognised type still inserts the group with role
                // Owner but creates no conversation.
                var role =GroupUserAuthority.Owner.toString()
                if (type == "mine") {
                    Log2.log("主动创建群聊")
                    role =GroupUserAuthority.Owner.toString()
                    val newGroup = IMChatConversation.from(response)
                    ChatConversationManager.insertConversation(newGroup)
                    EventBus.getDefault().post(ConversationUpdatedEvent(newGroup))
                } else if (type == "from") {
                    Log2.log("被拉进群聊")
                    role =GroupUserAuthority.Member.toString()
                    val newGroup = IMChatConversation.from(response, true)
                    ChatConversationManager.insertConversation(newGroup)
                    EventBus.getDefault().post(ConversationUpdatedEvent(newGroup))
                } else {
                    Log2.logDebug("XUEXUEXUE *** 未知创建群聊类型")
                }

                // Runs for every type, after the conversation insert when there is one.
                val newContactsGroup = IMGroup(
                    groupId,
                    false,
                    name,
                    needCertification,
                    headImg,
                    role,
                    ""
                )
                ChatGroupManager.insertGroup(newContactsGroup)
            }
        }
        // Failure leaves both the conversation and group stores unchanged.
        val failureCallback: (Exception?) -> Unit = { exception ->
            // 处理失败
            Log2.logDebug("XUEXUEXUE *** 查询信息失败, exception: ${exception}")
        }
        InfoQueryHelper.queryGroupInfo(groupId, successCallback, failureCallback)
    }

    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("handleCreateGroupAsync -> 创建群聊, 数据: $data")
        // A missing or non-string type drops the message with no log.
        val type = data["type"] as? String ?: return
        // Numeric JSON values may arrive as Double, e.g. 42.0 becomes 42; any other type aborts
        // here.
        val groupId = when (val rawGroupId = data["groupId"]) {
            is Int -> rawGroupId
            is Double -> rawGroupId.toInt()
            else -> {
                Log2.logDebug("XUEXUEXUE -> handleCreateGroupAsync -> groupId 类型不正确或不存在")
                return
            }
        }
        Log2.log("handleCreateGroupAsync -> 创建群聊, type: $type, groupId: $groupId")
        insertNewGroupConversation(groupId, type)
    }
}
