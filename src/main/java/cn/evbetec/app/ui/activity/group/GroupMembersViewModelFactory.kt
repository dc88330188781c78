/*
 * Lets ViewModelProvider build a GroupMembersViewModel with its three repositories. When asked for
 * that class or any supertype of it, the factory returns a new instance; for any other class it
 * throws IllegalArgumentException.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo

class GroupMembersViewModelFactory(
    private val imGroupRepo: IMGroupRepo,
    private val imUserFriendRepo: IMUserFriendRepo,
    private val imChatConversationRepo: IMChatConversationRepo
) : ViewModelProvider.Factory {
    
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself, which is why the cast
        // below is unchecked.
        if (modelClass.isAssignableFrom(GroupMembersViewModel::class.java)) {
            return GroupMembersViewModel(imGroupRepo, imUserFriendRepo, imChatConversationRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
