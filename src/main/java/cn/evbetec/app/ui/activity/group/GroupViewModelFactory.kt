/*
 * Builds a GroupMemberViewModel from the two repositories it was given, and any other requested
 * class throws IllegalArgumentException.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo

class GroupViewModelFactory(
    private val imGroupRepo: IMGroupRepo,
    private val imChatConversationRepo: IMChatConversationRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true for supertypes such as ViewModel itself, which get a
        // GroupMemberViewModel too.
        if (modelClass.isAssignableFrom(GroupMemberViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GroupMemberViewModel(imGroupRepo, imChatConversationRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
