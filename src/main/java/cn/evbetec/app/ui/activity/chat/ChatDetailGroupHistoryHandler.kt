/*
 * Forwards a cleared-history event to the view model only when it targets the group shown on this
 * screen.
 */
package cn.evbetec.app.ui.activity.chat

/**
 * 若清空记录的群是当前会话的群，交给 ViewModel 处理。
 */
fun handleGroupChatHistoryCleared(activity: ChatDetailActivity, groupId: Int) {
    val conversationGroupId = activity.conversation.groupId
    if (conversationGroupId != null && groupId == conversationGroupId) {
        activity.viewModel.clearGroupChatHistory()
    }
}
