/*
 * Handles a pushed "kick from group" message. The type and groupId are checked on the calling
 * thread, then an IO coroutine routes the message to one of three branches by type. In each
 * branch, if a local conversation exists for the group, its lastMsg and date are rewritten and
 * persisted, and a GroupEvent is posted on EventBus and cached in GroupEventDispatcher. "from" and
 * "mine" then save one kick log per removed player. "user" deletes the group from local storage
 * instead.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.event.GroupEventType
import cn.evbetec.app.event.GroupSubType
import cn.evbetec.app.function.InfoQueryHelper
import cn.evbetec.app.function.Log2
import cn.evbetec.app.function.SearchFriendResultUser
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.ChatGroupManager
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.MessageHandler

import app.event.GroupEvent
import app.event.GroupEventDispatcher
import cn.evbetec.app.function.jsonKtSerialization

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class RemoveGroupUserAsyncHandler : MessageHandler {

    /**
     * Returns without any work when type is not a String or groupId is neither Int nor Double.
     */
    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("handleRemoveGroupUserAsync -> 群踢人, 数据: $data")

        val type = data["type"] as? String ?: return
        // Numbers parsed from JSON may arrive as Double, so 12.0 becomes group 12; a Long or
        // String groupId is rejected here.
        val groupId = when (val value = data["groupId"]) {
            is Int -> value
            is Double -> value.toInt()
            else -> {
                Log2.logDebug("XUEXUEXUE -> handleCreateGroupAsync -> groupId 类型不正确或不存在")
                return
            }
        }

        Log2.log("handleRemoveGroupUserAsync -> 群踢人, 类型: $type, 群ID: $groupId, 数据: $data")

        // 使用 IO 协程作用域来处理多个耗时任务
        CoroutineScope(Dispatchers.IO).launch {
            // Each branch runs inside its own fire-and-forget coroutine, so this method returns
            // before any conversation or log is written.
            when (type) {
                "from" -> handleAdminKickedOthers(data, groupId)
                "mine" -> handleUserKickedOthers(data, groupId)
                "user" -> handleUserKickedOut(data, groupId)
                else -> ErrorLogger.log("未知的群踢人类型: ", type)
            }
        }
    }

    /**
     * 管理员踢出他人, 收到消息后, 更新会话的lastMsg, 并记录踢人日志
     */
    private suspend fun handleAdminKickedOthers(data: Map<String, Any?>, groupId: Int) {
        // A missing or non-numeric adminId makes !! throw, which ends this branch before anything
        // is updated.
        val adminId = (data["adminId"] as? Number)?.toInt()!!
        // An empty result, whether from a missing key or from no numeric entries, stops the branch
        // before the conversation is touched.
        val playerIds = getPlayerIds(data)
        if (playerIds.isEmpty()) {
            Log2.logDebug("playerIds 参数校验失败")
            return
        }
        // 更新群聊会话 lastMsg
        val conversation = ChatConversationManager.getConversationByGroupId(groupId)
        // Both names are resolved before the conversation check, so the message text is built even
        // when no conversation exists.
        val adminNickName = getNickName(adminId)
        val playerNickName = getNickNameString(playerIds)
        val msg = "管理员 $adminNickName 移除了 $playerNickName"
            // The event is posted and cached only when a local conversation exists; the kick logs
            // below are written either way.
            if (conversation != null) {
                conversation.lastMsg = conversation.makeLastMsg(msg)
                conversation.date = System.currentTimeMillis()
                ChatConversationManager.updateConversation(conversation)

                // 发送 EventBus 消息
                val groupEvent = GroupEvent(
                    groupId,
                    msg,
                    conversation.date,
                    GroupEventType.REMOVE_USER,
                    GroupSubType.FROM,
                    listOf(adminId) + playerIds
                )
                // The event's user list puts the admin first, then the removed players, e.g. admin
                // 5 and players [7, 8] give [5, 7, 8].
                EventBus.getDefault().post(groupEvent)
                // 发布群事件
                GroupEventDispatcher.cacheEvent(groupEvent)
            }

        // 将群聊踢人内容写入到数据表中
        // 先根据 adminId 调用 GetUser 接口获取管理员信息, 再查询每个被踢用户的信息
        OkHttpHelper.doPost(
            "/IMUser/GetUser", // 接口路径
            mutableMapOf(
                "id" to adminId
            ),        // 请求体参数
            onSuccess = { response ->
                // 请求成功，处理响应
                Log2.log("*** 搜索用户成功, response: $response")
                val searchFriendResult = jsonKtSerialization.decodeFromString<SearchFriendResultUser>(response)
                for (playerId in playerIds) {
                    // Each player is looked up separately, and a log is saved only when that
                    // lookup succeeds; failed lookups are silently skipped.
                    InfoQueryHelper.queryUserInfo(playerId, { playerUser ->
                        ChatManager.saveKickoutLog(
                            groupId = groupId,
                            adminId = searchFriendResult.userId,
                            adminUsername = searchFriendResult.nickName,
                            adminAvatar = searchFriendResult.headUrl,
                            playerId = playerId,
                            playerUsername = playerUser.nickName,
                            playerAvatar = playerUser.headUrl
                        )
                    }, { _ ->
                        // 查询失败时不做处理
                    })
                }
            },
            onError = { exception ->
                // 请求失败，处理异常
                Log2.logDebug("*** 搜索用户失败, exception: $exception")
            }
        )
    }

    // 我移除了其他群成员: 更新会话 lastMsg, 并记录踢人日志
    private suspend fun handleUserKickedOthers(data: Map<String, Any?>, groupId: Int) {
        // This validation matches the admin branch, but no adminId is read because the current
        // user is the remover.
        val playerIds = getPlayerIds(data)
        if (playerIds.isEmpty()) {
            Log2.logDebug("playerIds 参数校验失败")
            return
        }

        // Unlike the admin branch, the event's user list here holds only the removed players.
        val conversation = ChatConversationManager.getConversationByGroupId(groupId)
        val msg = "你移除了 ${getNickNameString(playerIds)}"

        if (conversation != null) {
            conversation.lastMsg = conversation.makeLastMsg(msg)
            conversation.date = System.currentTimeMillis()
            ChatConversationManager.updateConversation(conversation)

            // 发送 EventBus 消息
            val groupEvent = GroupEvent(
                groupId,
                msg,
                conversation.date,
                GroupEventType.REMOVE_USER,
                GroupSubType.MINE,
                playerIds
            )

            // 发布事件
            EventBus.getDefault().post(groupEvent)
            // 发布群事件
            GroupEventDispatcher.cacheEvent(groupEvent)
        }


        // 将群聊踢人内容写入到数据表中
        val userFrom = UserSession.getUser() ?: return
        // Kick logs use the session user as the admin; if no session user exists, the return above
        // skips every log.
        for (playerId in playerIds) {
                InfoQueryHelper.queryUserInfo(playerId, { playerUser ->
                    ChatManager.saveKickoutLog(
                        groupId = groupId,
                        adminId = userFrom.id,
                        adminUsername = userFrom.nickName,
                        adminAvatar = userFrom.headUrl,
                        playerId = playerId,
                        playerUsername = playerUser.nickName,
                        playerAvatar = playerUser.headUrl
                    )
                }, { _ ->
                    // 查询失败时不做处理
                })
        }
    }

    // 被踢用户: 更新会话 lastMsg, 并从本地移除该群
    private suspend fun handleUserKickedOut(data: Map<String, Any?>, groupId: Int) {
        // The same !! rule as in the admin branch applies: a missing adminId throws before the
        // group is deleted.
        val adminId = (data["adminId"] as? Number)?.toInt()!!
        val conversation = ChatConversationManager.getConversationByGroupId(groupId)

        // 被踢用户不从群聊会话 IMChatConversation 移除, 因此更新 lastMsg
        if (conversation != null) {
            // The conversation stays in place so the user can still see it, with this notice as
            // its last message.
            conversation.lastMsg = conversation.makeLastMsg("你已被管理员移出群聊")
            conversation.date = System.currentTimeMillis()
            ChatConversationManager.updateConversation(conversation)
            // listOfNotNull drops the current user's id when no session user exists, leaving only
            // the adminId.
            val groupEvent = GroupEvent(
                groupId,
                "你已被管理员移出群聊",
                conversation.date,
                GroupEventType.REMOVE_USER,
                GroupSubType.FROM,
                listOfNotNull(adminId, UserSession.getUser()?.id)
            )

            // 发布事件
            EventBus.getDefault().post(groupEvent)
            // 发布群事件
            GroupEventDispatcher.cacheEvent(groupEvent)
        }
        // 将群从本地数据表中清除
        ChatGroupManager.deleteGroupById(groupId)
    }

    /**
     * 根据用户ID获取昵称
     * 这里直接查询用户信息中的昵称, 未找到用户时返回 "群用户"
     */
    private suspend fun getNickName(userId: Int): String = withContext(
        Dispatchers.IO
    ) {
        // The lookup runs on the IO dispatcher, and an unknown id falls back to the placeholder
        // "群用户".
        val userFriend = ChatManager.userFriendRepo.getUserById(userId)
        userFriend?.nickname ?: "群用户"
    }

    /**
     * Ids are resolved one after another, each with its own repository lookup.
     */
    private suspend fun getNickNameString(userIdList: List<Int>): String {
        val nicknames = userIdList.map { userId ->
            getNickName(userId)
        }
        // For ids [3, 9], where 9 is unknown, the result is "<nickname of 3>, 群用户".
        return nicknames.joinToString(", ")
    }

    /**
     * Entries that are not numbers are dropped, and numbers are truncated to Int, so [3, 4.0, "x"]
     * yields [3, 4]; a missing or non-list value yields an empty list.
     */
    private fun getPlayerIds(data: Map<String, Any?>): List<Int> {
        return (data["playerIds"] as? List<*>)?.let { list ->
            list.mapNotNull { (it as? Number)?.toInt() }
        } ?: emptyList()
    }
}
