/*
 * Loads the friend or group behind the conversation into currentFriend or currentGroup and shows
 * its nickname or group name as the title.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.manager.ChatGroupManager
import cn.evbetec.app.manager.ChatManager

/**
 * 加载标题
 */
internal suspend fun ChatDetailViewModel.loadTitle(currentConversation: IMChatConversation) {
    var name: String? = null
    if (!currentConversation.isGroup()) {
        currentFriend = ChatManager.userFriendRepo.getUserById(currentConversation.friendId!!)
        name = currentFriend?.nickname
    } else {
        currentGroup = ChatGroupManager.findGroupById(currentConversation.groupId!!)
        name = currentGroup?.groupname
    }
    // A missing record or null name leaves the title unchanged.
    name?.let {
        updateTitle(it)
    }
}
