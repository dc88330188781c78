/*
 * Builds the chat screen's view model factory from four repository singletons, exposed as a
 * zero-argument function that fits wherever a factory producer is expected.
 */
package cn.evbetec.app.ui.activity.chat

import androidx.lifecycle.ViewModelProvider

import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo

internal object ChatDetailViewModelFactoryProvider : Function0<ViewModelProvider.Factory> {

    /**
     * Each call fetches the repositories through getInstance and wraps them in a new
     * ChatDetailViewModelFactory; named arguments tie each repository to its matching parameter,
     * so reordering cannot swap them.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val userFriendRepository = IMUserFriendRepo.getInstance()
        val groupRepository = IMGroupRepo.getInstance()
        val mutedMemberRepository = IMGroupMemberBlockLogRepo.getInstance()
        val chatLogRepository = IMChatLogRepo.getInstance()
        return ChatDetailViewModelFactory(
            imUserFriendRepo = userFriendRepository,
            imGroupRepo = groupRepository,
            imGroupMemberBlockLogRepo = mutedMemberRepository,
            imChatLogRepo = chatLogRepository
        )
    }
}
