/*
 * Lets ViewModelProvider build a GroupSysMsgViewModel from the invite-log and quit-log
 * repositories. For any class that is not a supertype of GroupSysMsgViewModel, it throws
 * IllegalArgumentException.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.evbetec.app.data.repository.IMGroupInviteLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberQuitLogRepo

class GroupSysMsgViewModelFactory(
    private val inviteLogRepo: IMGroupInviteLogRepo,
    private val quitLogRepo: IMGroupMemberQuitLogRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for GroupSysMsgViewModel or any supertype of it.
        if (modelClass.isAssignableFrom(GroupSysMsgViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GroupSysMsgViewModel(inviteLogRepo, quitLogRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
