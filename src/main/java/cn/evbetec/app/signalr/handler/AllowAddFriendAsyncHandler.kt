/*
 * Handles a push saying a friend request was accepted. The map is sent through Gson into
 * ChatMessageAllowAddData, and the other party's id is taken from friendId when type is "mine" or
 * from playerId when type is "from". A conversation with that id is then opened through
 * ChatManager. Unknown types and missing ids are logged and skip the insert.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatManager
import cn.evbetec.app.signalr.MessageHandler
import com.google.gson.Gson
import timber.log.Timber

class AllowAddFriendAsyncHandler: MessageHandler {
    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("handleAllowAddFriendAsync -> 同意添加好友, 数据: $data")
        try {
            val json = Gson().toJson(data)
            Timber.d("MSGMSGMSG 序列化后的数据：${json}")
            val data = Gson().fromJson(json, ChatMessageAllowAddData::class.java)
            Log2.log("handleAllowAddFriendAsync -> 解析后的数据: $data")
            val type = data.type
            // 插入会话
            val friendId:Int?
            if(type == "mine"){
                Log2.log("*** type == mine 主动添加好友")
                //对方的用户id
                friendId = data.friendId
                if (friendId == null) {
                    Log2.logDebug("*** 参数异常: friendId 为空")
                }
            } else if (type == "from") {
                Log2.log("*** type == from 被动添加好友成功")
                friendId = data.playerId
                if (friendId == null) {
                    Log2.logDebug("*** 参数异常: playerId 为空")
                }
            } else {
                Log2.logDebug("*** 未知的类型: ${data.type}")
                // This is set explicitly so that friendId is definitely assigned on every path
                // before the check below.
                friendId = null
            }
            // An id of 0 is treated the same as a missing id, and no conversation is inserted.
            if (friendId != null && friendId != 0) {
                ChatManager.insertNewFriendConversation(friendId)
            }
        } catch (e: Exception) {
            ErrorLogger.logError("handleAllowAddFriendAsync -> 处理消息时发生错误 error: ", e.message)
        }
    }
}
