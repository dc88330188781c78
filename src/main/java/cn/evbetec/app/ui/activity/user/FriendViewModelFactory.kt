/*
 * Lets ViewModelProvider build FriendViewModel with the friend and conversation repositories given
 * to this factory. Because isAssignableFrom is used, asking for ViewModel itself also yields a
 * FriendViewModel; any other class throws IllegalArgumentException.
 */
package cn.evbetec.app.ui.activity.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo

class FriendViewModelFactory(
    private val friendRepo: IMUserFriendRepo,
    private val conversationRepo: IMChatConversationRepo
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FriendViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FriendViewModel(friendRepo, conversationRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
