/*
 * Builds GroupChatListViewModel from the two repositories given to the factory, for use with
 * ViewModelProvider.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo

class GroupChatListViewModelFactory(
    private val groupRepo: IMGroupRepo,
    private val conversationRepo: IMChatConversationRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class ends in IllegalArgumentException, so the cast below only runs
        // after this check passed.
        if (modelClass.isAssignableFrom(GroupChatListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GroupChatListViewModel(groupRepo, conversationRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
