/*
 * Lets ViewModelProvider build ChatDetailViewModel from the four IM repositories held here, since
 * that view model has no no-argument constructor.
 */
package cn.evbetec.app.ui.activity.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo

class ChatDetailViewModelFactory(
    private val imUserFriendRepo: IMUserFriendRepo,
    private val imGroupRepo: IMGroupRepo,
    private val imGroupMemberBlockLogRepo: IMGroupMemberBlockLogRepo,
    private val imChatLogRepo: IMChatLogRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of ChatDetailViewModel; the cast
        // is unchecked because T is erased at runtime.
        if (modelClass.isAssignableFrom(ChatDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChatDetailViewModel(
                imUserFriendRepo,
                imGroupRepo,
                imGroupMemberBlockLogRepo,
                imChatLogRepo
            ) as T
        }
        // Any other requested class fails here rather than returning null.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
