/*
 * Handles an add-friend push message. The raw map is turned into JSON with Gson and read back into
 * ChatMessageAddFriendData, and the type field then picks one of three branches. "from" adds, and
 * "mine" adds that need no verification, open a conversation with the other player through
 * ChatManager. A "mine" add that carries a logId only logs and waits for the other side. A "user"
 * message fetches the request log from the server by logId and stores it locally as a new-friend
 * request on an IO coroutine.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.data.entity.IMChatNewFriend
import cn.evbetec.app.data.repository.IMChatNewFriendRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.signalr.MessageHandler
import com.google.gson.Gson
import cn.evbetec.app.function.jsonKtSerialization
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddFriendAsyncHandler: MessageHandler {
    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("handleAddFriendAsync -> 添加好友, 数据: $data")
        // 解析 data
        try {
            // The untyped map is written out as JSON so Gson can read it into the typed class on
            // the next lines.
            val json = Gson().toJson(data)
            Log2.log(" handleAddFriendAsync序列化后的数据：${json}")
            // This shadows the map parameter, so from here on data is the typed object. Gson fills
            // in only the fields present in the JSON, so any missing id stays null.
            val data :  ChatMessageAddFriendData = Gson().fromJson(json, ChatMessageAddFriendData::class.java)
            Log2.log("handleAddFriendAsync -> 解析后的数据: $data")
            val type = data.type
            val newFriendRepo = IMChatNewFriendRepo.getInstance()
            // A type other than these three strings matches no branch and does nothing.
            when (type) {
                "from" -> {
                    Log2.log("*** type == from 被动添加好友成功")
                    if (data.playerId != null) {
                        // In the passive case, playerId is the user who added us, and they become
                        // the conversation partner.
                        ChatManager.insertNewFriendConversation(data.playerId)
                    } else {
                        Log2.logDebug("*** 参数异常: playerId 为空")
                    }
                }
                "mine" -> {
                    Log2.log("*** type == mine 主动添加好友")
                    // 获取特征id
                    val logId = data.logId
                    // 获取目标用户id
                    val friendId = data.friendId
                    // 好友分组特征id
                    val friendGroupId = data.friendGroupId
                    // A non-null logId means the target must approve first, so no conversation is
                    // created yet.
                    if (logId != null) {
                        // 对方需要验证
                        // 此时不向会话列表插入会话, 等待对方同意
                        Log2.log("*** 对方需要验证")
                    } else {
                        // 直接插入会话
                        Log2.log("*** 对方无需验证")
                        // friendGroupId is required here, but only friendId is passed on.
                        if (friendId != null && friendGroupId != null) {
                            ChatManager.insertNewFriendConversation(friendId)
                        } else {
                            Log2.logDebug("*** 参数异常: friendId 或 friendGroupId 为空")
                        }
                    }
                }
                "user" -> {
                    // 获取好友验证记录
                    Log2.log("*** type == user 需要验证")
                    // 获取特征id
                    val logId = data.logId
                    // 我的id
                    val id = data.playerId
                    // null检查
                    if (logId != null) {
                        Log2.log("*** 查询添加好友日志")
                        // The request body holds a single Id key set to the logId from the push.
                        val nameValuePairs = LinkedHashMap<String, Any>()
                        nameValuePairs["Id"] = logId
                        // The first lambda receives the response body as a string, and the second
                        // receives the failure. Neither returns anything to handleMessage.
                        OkHttpHelper.doPost(
                            "/IMAddFriendLog/GetLog",
                            nameValuePairs,
                            { response ->
                                Log2.log("*** 查询添加好友日志成功, response: $response")
                                // The response is decoded with kotlinx.serialization rather than
                                // Gson, so its field names must match GetAddFriendLogResult.
                                val addFriendLogResult = jsonKtSerialization.decodeFromString(
                                    GetAddFriendLogResult.serializer(),
                                    response
                                )
                                // When status is false, the server message is logged and nothing
                                // is stored.
                                if (addFriendLogResult.status) {
                                    Log2.log("*** 新增好友验证记录")
                                    val userReturnModel = addFriendLogResult.data.user
                                    val logData = addFriendLogResult.data
                                    // 插入本地
                                    CoroutineScope(Dispatchers.IO).launch {
                                        Log2.log("*** 插入新的好友申请记录")
                                        // The stored request starts unread and not rejected.
                                        // isAgree and remark come from the server log, and the
                                        // user id, avatar and nickname come from the log's user
                                        // block, not from the push.
                                        val newFriendEntity = IMChatNewFriend(
                                            logId = logId,
                                            isAgree = logData.isAgree,
                                            isReject = false,
                                            userId = userReturnModel.id,
                                            remark = logData.remark,
                                            avatar = userReturnModel.headUrl,
                                            nickname = userReturnModel.nickName,
                                            isRead = false
                                        )
                                        // The insert runs inside the launched coroutine, so it
                                        // finishes after the callback has already returned.
                                        newFriendRepo.insertNewFriend(newFriendEntity)

                                    }
                                } else {
                                    ErrorLogger.logError("*** 查询添加好友日志异常: ", addFriendLogResult.message)
                                }
                            }, { exception ->
                                Log2.logDebug("*** 查询添加好友日志失败, exception: $exception")
                            }
                        )
                    } else {
                        Log2.logDebug("*** 参数异常: logId 为空")
                    }
                }
            }
        } catch (e: Exception) {
            // Only errors thrown while parsing or dispatching on the calling thread reach this
            // catch.
            ErrorLogger.logError("handleAddFriendAsync -> 处理消息时发生错误 error: ", e.message)
        }
    }
}
