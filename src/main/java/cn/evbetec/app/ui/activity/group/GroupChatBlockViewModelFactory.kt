/*
 * Supplies GroupChatBlockViewModel to ViewModelProvider, passing along the group, chat log and
 * block log repositories in that constructor order.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo

class GroupChatBlockViewModelFactory(
    private val groupRepo: IMGroupRepo,
    private val chatLogRepo: IMChatLogRepo,
    private val blockLogRepo: IMGroupMemberBlockLogRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The test passes for GroupChatBlockViewModel or any of its supertypes, and each such call
        // builds a new instance; every other requested class throws below.
        if (modelClass.isAssignableFrom(GroupChatBlockViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GroupChatBlockViewModel(groupRepo, chatLogRepo, blockLogRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
