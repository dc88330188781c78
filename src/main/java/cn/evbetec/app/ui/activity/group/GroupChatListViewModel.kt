/*
 * Holds the group and conversation repositories for the group list screen; it has no logic.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.ViewModel
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo

class GroupChatListViewModel(
    val repository: IMGroupRepo,
    val conversationRepo: IMChatConversationRepo
) : ViewModel()
