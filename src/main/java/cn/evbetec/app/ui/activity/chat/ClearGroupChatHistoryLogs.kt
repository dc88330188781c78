/*
 * Empties the displayed chat log list by setting it to an empty list.
 */
package cn.evbetec.app.ui.activity.chat

/**
 * 清空当前讨论组显示的聊天记录列表
 */
fun ChatDetailViewModel.clearGroupChatHistoryLogs() {
    mutableChatLogs.value = emptyList()
}
