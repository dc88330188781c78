/*
 * Supplies GroupKickoutViewModel to ViewModelProvider, passing it the group and kickout log
 * repositories.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.evbetec.app.data.repository.IMGroupMemberKickoutLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo

class KickoutLogViewModelFactory(
    private val groupRepo: IMGroupRepo,
    private val kickoutLogRepo: IMGroupMemberKickoutLogRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Classes other than GroupKickoutViewModel and its supertypes throw
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(GroupKickoutViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GroupKickoutViewModel(groupRepo, kickoutLogRepo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
