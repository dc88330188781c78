/*
 * Reacts to a server push saying a member has left a group chat. A "mine" push only posts a MINE
 * GroupEvent on EventBus. A "from" push goes to handleRemoveGroupAsync, which works on the IO
 * dispatcher: it rewrites the group conversation's preview and time, then posts and caches a FROM
 * event. It then fetches the departed user's profile from the server and stores a quit-log row
 * built from that response. Nothing in the "from" path runs unless a local conversation exists for
 * the group.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.data.entity.IMGroupMemberQuitLog
import cn.evbetec.app.data.repository.IMGroupMemberQuitLogRepo
import cn.evbetec.app.event.GroupEventType
import cn.evbetec.app.event.GroupSubType
import cn.evbetec.app.function.Log2
import cn.evbetec.app.function.SearchFriendResultUser
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.signalr.MessageHandler
import app.event.GroupEvent
import app.event.GroupEventDispatcher
import cn.evbetec.app.function.jsonKtSerialization
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RemoveGroupAsyncHandler : MessageHandler {
    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("handleRemoveGroupAsync -> 退出群聊, 数据: $data")

        // A missing or non-String type ends handling silently, before groupId is even checked.
        val type = data["type"] as? String ?: return
        // Any Number is accepted and truncated, so a JSON-parsed 12.0 becomes 12; a missing or
        // non-numeric value gives null.
        val groupId = (data["groupId"] as? Number)?.toInt()

        if (groupId == null) {
            Log2.logDebug("")
            return
        }

        when (type) {
            "mine" -> {
                val event = GroupEvent(
                    groupId,
                    "你已退出群聊",
                    System.currentTimeMillis(),
                    GroupEventType.USER_QUIT_GROUP,
                    GroupSubType.MINE
                )
                // The own-quit case is posted on the caller's thread and touches neither the
                // conversation nor the quit log.
                EventBus.getDefault().post(event)
            }

            "from" -> {
                // A playerId is required only for the "from" case, because the conversation text,
                // event and server lookup all key on it.
                val playerId = (data["playerId"] as? Number)?.toInt()
                if (playerId != null) {
                    handleRemoveGroupAsync(groupId, playerId)
                } else {
                    Log2.logDebug("")
                    return
                }
            }

            else -> {
                Log2.logDebug("未知的退群类型: $type")
                return
            }
        }
    }

    fun handleRemoveGroupAsync(groupId: Int, playerId: Int) {
        // handleMessage returns before this coroutine finishes, so callers cannot assume the
        // conversation is already updated.
        GlobalScope.launch(Dispatchers.IO) {
            //更新聊天列表、获取用户信息
            val conversation = ChatConversationManager.getConversationByGroupId(groupId)
            // Without a matching local conversation, the event, cache, server request and quit log
            // are all skipped.
            conversation?.let { conv ->
                val user = ChatManager.userFriendRepo.getUserById(playerId)
                // If playerId is not in the local friend repo, the generic quit text is used
                // instead of a nickname, and that same string becomes the event text.
                val name = if (user != null) user.nickname + "" else "有人退出了群聊"
                conv.lastMsg = conv.makeLastMsg(name)
                // The current time is stamped so the conversation's date reflects this quit.
                conv.date = System.currentTimeMillis()
                ChatConversationManager.updateConversation(conv)
                Log2.log("更新会话成功，群ID: " + groupId + "" + name)
                
                // The player id list lets subscribers tell who left, unlike the MINE event, which
                // carries none.
                val event = GroupEvent(
                    groupId,
                    name,
                    System.currentTimeMillis(),
                    GroupEventType.USER_QUIT_GROUP,
                    GroupSubType.FROM,
                    listOf(playerId)
                )
                EventBus.getDefault().post(event)
                
                // The cache call happens after the EventBus post.
                GroupEventDispatcher.cacheEvent(event)

                //获取退群用户信息并记录退群日志
                val params = mutableMapOf<String, Any>().apply {
                    put("id", playerId)
                }
                // The server lookup runs even when the local user was found, and the quit log uses
                // the server's userId, nickName and headUrl rather than local data.
                OkHttpHelper.doPost(
                    "/IMUser/GetUser",
                    params,
                    { response ->
                        Log2.log("*** 搜索用户成功, response: $response")
                        val userResponse = jsonKtSerialization
                            .decodeFromString(SearchFriendResultUser.serializer(), response)

                        // The insert is launched in its own IO coroutine from the success
                        // callback.
                        CoroutineScope(Dispatchers.IO).launch {
                            // The stored time is when the response arrived, not when the push was
                            // received.
                            val quitLog = IMGroupMemberQuitLog(
                                0,
                                groupId,
                                userResponse.userId,
                                userResponse.nickName,
                                userResponse.headUrl,
                                System.currentTimeMillis(),
                                false
                            )
                            IMGroupMemberQuitLogRepo.getInstance().insertQuitLog(quitLog)
                        }
                    },
                    { error ->
                        Log2.logDebug("$error")
                    }
                )
            }
        }
    }
}
