/*
 * Supplies GroupProfileMsgsRevokeViewModel to ViewModelProvider with the group, conversation and
 * chat log repositories it holds.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo

class GroupProfileMsgsRevokeViewModelFactory(
    private val groupRepo: IMGroupRepo,
    private val chatConversationRepo: IMChatConversationRepo,
    private val chatLogRepo: IMChatLogRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only GroupProfileMsgsRevokeViewModel or a supertype of it passes; each passing request
        // gets a new instance and any other class throws.
        if (modelClass.isAssignableFrom(GroupProfileMsgsRevokeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GroupProfileMsgsRevokeViewModel(groupRepo, chatConversationRepo, chatLogRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
