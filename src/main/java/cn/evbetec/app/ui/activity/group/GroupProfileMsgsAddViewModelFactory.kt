/*
 * Builds GroupProfileMsgsAddViewModel from the group, conversation and chat log repositories
 * passed to the factory.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo

class GroupProfileMsgsAddViewModelFactory(
    private val groupRepo: IMGroupRepo,
    private val chatConversationRepo: IMChatConversationRepo,
    private val chatLogRepo: IMChatLogRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only a class assignable from GroupProfileMsgsAddViewModel is served; any other request
        // throws IllegalArgumentException, so the unchecked cast below only runs after this check.
        if (modelClass.isAssignableFrom(GroupProfileMsgsAddViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GroupProfileMsgsAddViewModel(groupRepo, chatConversationRepo, chatLogRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
