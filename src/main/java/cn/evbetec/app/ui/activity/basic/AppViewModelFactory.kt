/*
 * Builds AppViewModel with its four repositories, so a ViewModelProvider can create it even though
 * it needs constructor arguments.
 */
package cn.evbetec.app.ui.activity.basic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.data.repository.IMUserGroupRepo

class AppViewModelFactory(
    private val userFriendRepo: IMUserFriendRepo,
    private val userGroupRepo: IMUserGroupRepo,
    private val groupRepo: IMGroupRepo,
    private val conversationRepo: IMChatConversationRepo
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check also passes for ViewModel itself or any other supertype of AppViewModel, and
        // the unchecked cast then returns the AppViewModel instance. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(AppViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AppViewModel(userFriendRepo, userGroupRepo, groupRepo, conversationRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }


}
