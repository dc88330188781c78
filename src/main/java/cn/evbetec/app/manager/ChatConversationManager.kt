package cn.evbetec.app.manager

import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.function.Log2
import app.event.ConversationClearEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

object ChatConversationManager {
    suspend fun updateConversationList(chatLog: IMChatLog, isMyself: Boolean): IMChatConversation? {
        return withContext(Dispatchers.IO) {
            val dao = IMChatConversationRepo.getInstance()
            val identifier = getConversationIdentifier(chatLog)

            var conversation = dao.getConversationByIdentifier(identifier)

            if (conversation == null) {
                conversation = IMChatConversation(
                    identifier = identifier,
                    // The friend is the receiver of the user's own message, as in the identifier.
                    friendId = if (chatLog.type == "friend") (if (isMyself) chatLog.id else chatLog.fromid) else null,
                    groupId = if (chatLog.type == "group") chatLog.id else null,
                    senderName = chatLog.username,
                    senderAvatar = chatLog.avatar,
                    date = chatLog.timestamp,
                    lastMsg = chatLog.content,
                    count = if (isMyself) 0 else 1,
                    isTop = false
                )
                dao.insertConversation(conversation)
            } else {
                conversation.date = chatLog.timestamp
                conversation.lastMsg = chatLog.content
                if (!isMyself) {
                    conversation.count += 1
                }
                dao.updateConversation(conversation)
            }
            conversation
        }
    }

    fun getConversationIdentifier(chatLog: IMChatLog): String {
        val isMyself = chatLog.mine || (chatLog.fromid == UserSession.user!!.id)
        return if (chatLog.type == "group") {
            "g-${chatLog.id}"
        } else {
            if (isMyself) {
                // 自己是发送方，使用 chatLog.id 作为接收方 ID
                "f-${chatLog.id}"
            } else {
                // 自己是接收方，使用 chatLog.fromid 作为发送方 ID
                "f-${chatLog.fromid}"
            }
        }
    }

     fun clearUnread(conversation:IMChatConversation){
        IMChatConversationRepo.getInstance().updateConversationCount(conversation.identifier, 0)
         EventBus.getDefault().post(ConversationClearEvent(conversation.identifier))
    }

       suspend fun updateConversationTop(
        conversation: IMChatConversation,
        isTop: Boolean
    ) {

     val dao=IMChatConversationRepo.getInstance()

        // 好友
        if (conversation.friendId != null) {

            val friend = ChatManager.userFriendRepo.getUserById(conversation.friendId!!)
                ?: return

            val identifier = "f-${friend.id}"

            Log2.log(
                "Calling updateConversationIsTop with identifier=$identifier and isTop=$isTop"
            )


            if (dao.getConversationByIdentifier(identifier) == null) {

                dao.insertConversation(
                    IMChatConversation(
                        identifier = identifier,
                        friendId = friend.id,
                        senderName = friend.nickname,
                        senderAvatar = friend.avatar,
                        date = System.currentTimeMillis(),
                        lastMsg = "",
                        count = 0,
                        isTop = isTop
                    )
                )

            } else {

                dao.updateConversationIsTop(identifier, isTop)

            }
        }

        // 群聊
        if (conversation.groupId != null) {

            val group =
                ChatGroupManager.findGroupById(conversation.groupId!!) ?: return

            val identifier = "g-${conversation.groupId}"

            Log2.log(
                "Calling updateConversationIsTop with identifier=$identifier and isTop=$isTop"
            )

            if (dao.getConversationByIdentifier(identifier) == null) {

                dao.insertConversation(
                    IMChatConversation(
                        identifier = identifier,
                        groupId = conversation.groupId,
                        senderName = group.groupname,
                        senderAvatar = group.avatar,
                        date = System.currentTimeMillis(),
                        lastMsg = "",
                        count = 0,
                        isTop = isTop
                    )
                )

            } else {

                dao.updateConversationIsTop(identifier, isTop)

            }
        }

    }

    fun createFriendConversation(imuser:IMUserFriend): IMChatConversation {
        val dao=IMChatConversationRepo.getInstance()
            val conversation = IMChatConversation(
                identifier = "f-${imuser.id}",
                friendId = imuser.id,
                senderName = imuser.nickname,
                senderAvatar = imuser.avatar,
                date = System.currentTimeMillis(),
                lastMsg ="{\"msgType\":\"text\",\"content\":\"我们已经是好友啦，快来聊天吧！\"}",
                count = 0,
                isTop = false
            )
            dao.insertConversation(conversation)
        return conversation
    }


    fun getConversationByLog(chatLog: IMChatLog):IMChatConversation?{
        val dao = IMChatConversationRepo.getInstance()
        return dao.getConversationByIdentifier( getConversationIdentifier(chatLog))
    }

    suspend fun getConversationByGroupId(groupId: Int):IMChatConversation?{
            val dao = IMChatConversationRepo.getInstance()
            val chatconv = dao.getConversationByIdentifier( "g-$groupId")
            if (chatconv != null) {
                return chatconv
            } else {
                val group = ChatManager.findGroupById(groupId)
                if (group != null) {
                   val groupConv = IMChatConversation(
                        identifier =  "g-$groupId",
                        groupId = groupId,
                        senderName = group.groupname,
                        senderAvatar = group.avatar,
                        date = System.currentTimeMillis(),
                        lastMsg = "", // Default message
                        count = 0,
                        isTop = false
                    )
                    dao.insertConversation(groupConv)
                    return groupConv
                } else {
                    Log2.log("获取群聊失败，群聊ID："+groupId)
                }
            }
        return chatconv
    }

     fun getConversationByFriendId(friendId: Int):IMChatConversation?{

            val dao = IMChatConversationRepo.getInstance()
            val chatconv = dao.getConversationByIdentifier( "f-$friendId")
            if (chatconv != null) {
                return chatconv
            } else {
                // If not found, create a conversation for the friend and add to DB
                val friend = ChatManager.userFriendRepo.getUserById(friendId)
                if (friend != null) {
                   val friconv = IMChatConversation(
                        identifier =  "f-$friendId",
                        friendId =friendId,
                        senderName = friend.nickname,
                        senderAvatar = friend.avatar,
                        date = System.currentTimeMillis(),
                        lastMsg = "", // Default message
                        count = 0,
                        isTop = false
                    )
                    dao.insertConversation(friconv)
                    return friconv
                } else {
                    Log2.log("获取用户失败，用户ID："+friendId)
                }
            }
        return chatconv
    }


    fun updateConversation(conversation: IMChatConversation) {
        IMChatConversationRepo.getInstance().updateConversation(conversation)
    }

    fun insertConversation(conversation: IMChatConversation) {
        IMChatConversationRepo.getInstance().insertConversation(conversation)
    }

    fun getTotalUnreadCount(): Int {
        return IMChatConversationRepo.getInstance().getTotalUnreadCount()
    }

    fun deleteConversation(conversation: IMChatConversation) {
        IMChatConversationRepo.getInstance().deleteConversation(conversation)
    }

    fun getAllConversations(): List<IMChatConversation> {
        return IMChatConversationRepo.getInstance().getAllConversations()
    }
}
