/*
 * Gives the friend screens one place to read and change a friend and that friend's chat
 * conversation, through the two repositories passed in. A nickname change is written to the friend
 * repository, the whole friend list is reloaded into UserSession, and a FriendNicknameEvent is
 * posted on the default EventBus. Conversations are keyed by the identifier "f-" plus the friend
 * id, and pinning creates the conversation if it is missing. Only deleteFriend suspends; the other
 * methods run the repository calls on the caller's thread.
 */
package cn.evbetec.app.ui.activity.user

import androidx.lifecycle.ViewModel

import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.UserSession

import app.event.FriendNicknameEvent
import org.greenrobot.eventbus.EventBus

class FriendViewModel(
    val friendRepo: IMUserFriendRepo,
    private val conversationRepo: IMChatConversationRepo
) : ViewModel() {

    fun getFriendById(friendId: Int): IMUserFriend? {
        return friendRepo.getUserById(friendId)
    }

    /**
     * The order matters: the repository is updated before the list is read back so the session
     * gets the new nickname, and the event is posted last so subscribers that read UserSession
     * already see the new list.
     */
    fun updateFriendNickname(friendId: Int, newNickname: String) {
        friendRepo.updateFriendNickname(friendId, newNickname)
        val updatedFriends = friendRepo.getAllFriends()
        UserSession.setFriends(updatedFriends)
        val event = FriendNicknameEvent(friendId, newNickname)
        EventBus.getDefault().post(event)
    }

    // 更新会话的置顶状态
    fun updateConversationTop(friend: IMUserFriend,isTop: Boolean) {
        val friendId = friend.id
        // Friend id 42 gives "f-42"; callers of isConversationTop must build the same string for
        // their lookup to match this one.
        val conversationIdentifier = "f-$friendId"

        // 打印调试信息
        Log2.log("Calling updateConversationIsTop with identifier=$conversationIdentifier and isTop=$isTop")

        val existingConversation = conversationRepo.getConversationByIdentifier(conversationIdentifier)

        // With no row yet, an empty conversation (blank last message, count 0, current time) is
        // inserted only so the pin flag has a place to live; an existing row only has its isTop
        // column changed.
        if (existingConversation == null) {
            val newConversation = IMChatConversation(
                identifier = conversationIdentifier,
                friendId = friendId,
                senderName = friend.nickname,
                senderAvatar = friend.avatar,
                date = System.currentTimeMillis(),
                lastMsg = "",
                count = 0,
                isTop = isTop
            )
            conversationRepo.insertConversation(newConversation)
        } else {
            conversationRepo.updateConversationIsTop(conversationIdentifier, isTop)
        }
    }

    // 查询会话的置顶状态
    fun isConversationTop(identifier: String): Boolean? {
        // The nullable result is passed through unchanged from the repository, so callers must
        // handle null themselves.
        return conversationRepo.getConversationIsTop(identifier)
    }

    // 删除好友和相关会话
    suspend fun deleteFriend(friendId: Int) {
        // The friend row is removed first, then every conversation tied to that friend id; being
        // suspend, this must be called from a coroutine.
        friendRepo.deleteFriendById(friendId)
        conversationRepo.deleteConversationsByFriendId(friendId)
    }


    // 好友相关功能
    fun isFriend(friendId: Int): Boolean {
        return friendRepo.isFriend(friendId)
    }
}
