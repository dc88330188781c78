/*
 * Handles a pushed notice that people were added to a group chat, choosing one of three paths by
 * its "type" value. Each path builds a summary text and stores it as the group conversation's last
 * message, stamped with the current time. It then posts a GroupEvent to EventBus and also hands
 * the same event to GroupEventDispatcher.cacheEvent. The "admin" path also stores an invite log
 * when verification is pending, and "mine" lists the invited friends' nicknames. The "from" path
 * first fetches the group's info and stores the group locally, then updates the conversation. Only
 * the type and groupId checks run on the calling thread; the rest runs in a new IO coroutine, so
 * handleMessage returns before any database work.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserAuthority
import cn.evbetec.app.event.GroupEventType
import cn.evbetec.app.event.GroupSubType
import cn.evbetec.app.function.GroupInfo
import cn.evbetec.app.function.InfoQueryHelper
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.ChatGroupManager
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.signalr.MessageHandler
import app.event.GroupEvent
import app.event.GroupEventDispatcher
import app.event.RefreshEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.greenrobot.eventbus.EventBus

/**
拉群消息处理器

admin: 管理员相关的拉人入群（logId 不为 0 时需要验证）
mine: 自己主动拉人进群
from: 别人拉我进群
**/
class GroupAddFriendAsyncHandler : MessageHandler {
    // 从数据中取出好友 ID 列表
    private fun getFriendIds(data: Map<String, Any?>): List<Int> {
        // A missing or non-list "friendIds" gives an empty list, and non-numeric elements are
        // dropped. Numbers decoded as doubles, such as 12.0, become 12 through Number.toInt.
        return (data["friendIds"] as? List<*>)
            ?.mapNotNull { (it as? Number)?.toInt() } ?: emptyList()
    }

    /**
     * Returns a placeholder name when no user is found, so the result is never null.
     */
    private suspend fun getNickName(friendId: Int): String = withContext(Dispatchers.IO) {
        val user = ChatManager.userFriendRepo.getUserById(friendId)
        return@withContext user?.nickname ?: "未知用户"
    }

    /**
     * Looks up ids one at a time, keeping input order and duplicates. For example, [3, 7] gives
     * "A, B", and an empty list gives an empty string.
     */
    private suspend fun getNickNameString(friendIds: List<Int>): String {
        val nameList = mutableListOf<String>()
        for (friendId in friendIds) {
            val name = getNickName(friendId)
            nameList.add(name)
        }
        return nameList.joinToString(", ")
    }

    /**
     * A logId of 0 means the members joined directly, and any other value means a join request
     * that waits for admin verification. The logId chooses both the message text and whether the
     * invite is logged.
     */
    private suspend fun handleAdmin(groupId: Int, playerId: Int, friendIds: List<Int>, logId: Int) {
        withContext(Dispatchers.IO) {
            val namesNickName = getNickNameString(friendIds)
            val newMsg = if (logId == 0) {
                "新成员加入群聊"
            } else {
                "新成员请求加入群聊，等待管理员验证"
            }
            // If there is no local conversation for the group, nothing is updated, logged or
            // posted.
            val conversation = ChatConversationManager.getConversationByGroupId(groupId) ?: return@withContext
            conversation.lastMsg = conversation.makeLastMsg(newMsg)
            conversation.date = System.currentTimeMillis()
            ChatConversationManager.updateConversation(conversation)
            Log2.log("更新会话成功，群ID: $groupId, 消息: $newMsg")

            // 添加到记录表
            if (logId != 0) {
                // Only pending requests are stored, under their logId, together with the inviting
                // playerId and the friend ids.
                ChatManager.addGroupInviteLog(groupId, playerId, friendIds, logId)
            }
            // 发送刷新通知
            val event = GroupEvent(
                groupId,
                newMsg,
                conversation.date,
                GroupEventType.ADD_FRIEND,
                GroupSubType.ADMIN,
                listOf(logId)
            )
            // The event payload is the logId (0 when no verification is needed), not the friend
            // ids as in the "mine" path.
            EventBus.getDefault().post(event)
            GroupEventDispatcher.cacheEvent(event)
        }
    }

    /**
     * Only the inviter's single nickname is looked up. The message tells the current user that
     * this person invited them.
     */
    private suspend fun handleFrom(group: IMGroup, friendId: Int) {
        withContext(Dispatchers.IO) {
            val groupId = group.id
            val nickName = getNickName(friendId)
            val newMsg = "$nickName 邀请你加入群聊"
            val conversation = ChatConversationManager.getConversationByGroupId(groupId) ?: return@withContext
            conversation.lastMsg = conversation.makeLastMsg(newMsg)
            conversation.date = System.currentTimeMillis()
            ChatConversationManager.updateConversation(conversation)
            Log2.log("更新会话成功，群ID: $groupId, 消息: $newMsg")
            // 这一次不用添加到列表页

            val event = GroupEvent(
                groupId,
                newMsg,
                conversation.date,
                GroupEventType.ADD_FRIEND,
                GroupSubType.FROM,
                listOf(friendId)
            )
            EventBus.getDefault().post(event)
            GroupEventDispatcher.cacheEvent(event)
        }
    }

    /**
     * If the conversation is missing, this path skips the update, the log line and the event. Its
     * event carries the full friend id list.
     */
    private suspend fun handleMine(groupId: Int, friendIds: List<Int>) {
        withContext(Dispatchers.IO) {
            val namesNickName = getNickNameString(friendIds)
            val newMsg = "你邀请了 $namesNickName 进入群聊"
            val conversation = ChatConversationManager.getConversationByGroupId(groupId)
            if (conversation != null) {
                conversation.lastMsg = conversation.makeLastMsg(newMsg)
                conversation.date = System.currentTimeMillis()
                ChatConversationManager.updateConversation(conversation)
                Log2.log("更新会话成功，群ID: $groupId, 消息: $newMsg")

                // 发送刷新通知
                val event = GroupEvent(
                    groupId,
                    newMsg,
                    conversation.date,
                    GroupEventType.ADD_FRIEND,
                    GroupSubType.MINE,
                    friendIds
                )
                EventBus.getDefault().post(event)
                GroupEventDispatcher.cacheEvent(event)
            }
        }
    }

    /**
     * Needs "type" as a String and "groupId" as an Int or Double. If either is missing or has
     * another type, handling ends before any coroutine starts.
     */
    override fun handleMessage(data: Map<String, Any>) {
        val message = data["msg"] as? String
        Log2.log("handleGroupAddFriendAsync -> 群拉人, 消息: ${message ?: ""}, 数据: $data")
        // 有这个类型就能回话，没有就不行
        val type = data["type"] as? String ?: return
        // A Double groupId such as 5.0 is truncated to 5. Any other type aborts with a debug log.
        val groupId = when (val id = data["groupId"]) {
            is Int -> id
            is Double -> id.toInt()
            else -> {
                Log2.logDebug("XUEXUEXUE -> handleCreateGroupAsync -> groupId 类型不正确或不存在")
                return
            }
        }
        // The coroutine runs in a fresh scope that nothing cancels, so its work continues after
        // handleMessage returns.
        CoroutineScope(Dispatchers.IO).launch {
            when (type) {
                "admin" -> {
                    val playerId = (data["playerId"] as? Number)?.toInt()
                    val logId = (data["logId"] as? Number)?.toInt()

                    // Both playerId and logId must be present and numeric; otherwise the admin
                    // notice is dropped.
                    if (playerId == null) {
                        Log2.logDebug("playerId 参数校验失败")
                        return@launch
                    }
                    if (logId == null) {
                        Log2.logDebug("logId 参数校验失败")
                        return@launch
                    }
                    // 安全获取 friendIds
                    val friendIds = getFriendIds(data)

                    // Both branches pass the same values to handleAdmin, because logId is already
                    // 0 in the first one. The split only changes the log line.
                    if (logId == 0) {
                        Log2.log("不需要验证,直接入群")
                        handleAdmin(groupId, playerId, friendIds, 0)
                    } else {
                        // logId 不为 0 时需要验证
                        Log2.log("需要我验证")
                        handleAdmin(groupId, playerId, friendIds, logId)
                    }
                }

                "mine" -> {
                    Log2.log("主动拉人进群")
                    // 我主动拉人进群
                    val friendIds = getFriendIds(data)
                    handleMine(groupId, friendIds)
                }

                "from" -> {
                    // 安全获取 friendId
                    val friendId = (data["friendId"] as? Number)?.toInt()

                    Log2.log("别人拉我进群")

                    // On success, the group is built with the Member role and stored, and then the
                    // conversation is updated. On failure, the error is only logged and no
                    // conversation changes.
                    InfoQueryHelper.queryGroupInfo(
                        groupId,
                        onSuccess = { groupInfo ->
                            Log2.log(
                                "*** 查询添加群信息成功, response: ${
                                    Json.encodeToString(
                                        GroupInfo.serializer(),
                                        groupInfo
                                    )
                                }"
                            )
                            val name = groupInfo.groupName
                            val headUrl = groupInfo.headUrl
                            val id = groupInfo.id
                            val addGroupType = groupInfo.addGroupType
                            val role = GroupUserAuthority.Member.toString()
                            val group = IMGroup(id, false, name, addGroupType, headUrl, role, "")
                            GlobalScope.launch {
                                // The group is inserted before handleFrom runs, in the same
                                // coroutine, so the two steps stay in that order.
                                ChatGroupManager.insertGroup(group)
                                // A missing or non-numeric "friendId" names the inviter as an
                                // unknown user, as getNickName does for an unknown id.
                                handleFrom(group, friendId ?: 0)
                            }
                        },
                        onFailure = { exception ->
                            Log2.logDebug("XUEXUEXUE *** 查询信息失败, exception: $exception")
                        }
                    )
                    // This refresh is posted whether the group query succeeds or fails, always
                    // with argument 0.
                    EventBus.getDefault().post(RefreshEvent(0))
                }

                else -> {
                    // A type other than admin, mine or from is logged and otherwise ignored.
                    ErrorLogger.log("未知的群拉人类型: ", type)
                }
            }
        }
    }
}
