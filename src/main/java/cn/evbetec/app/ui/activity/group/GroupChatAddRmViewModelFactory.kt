/*
 * Builds GroupChatAddRmViewModel from the three repositories it was given, for ViewModelProvider
 * to create and keep across configuration changes.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo

class GroupChatAddRmViewModelFactory(
    private val groupRepo: IMGroupRepo,
    private val userFriendRepo: IMUserFriendRepo,
    private val chatConversationRepo: IMChatConversationRepo
): ViewModelProvider.Factory {
    /**
     * The cast is unchecked, but the isAssignableFrom test makes the returned instance fit T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for a supertype, which all receive a
        // GroupChatAddRmViewModel.
        if (modelClass.isAssignableFrom(GroupChatAddRmViewModel::class.java)) {
            return GroupChatAddRmViewModel(groupRepo, userFriendRepo, chatConversationRepo) as T
        }
        // Any class that is neither GroupChatAddRmViewModel nor one of its supertypes ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
