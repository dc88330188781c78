/*
 * Asks ChatManager for the unread group announcement record of this screen's conversation and
 * returns the result, which may be null.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.manager.ChatManager

/**
 * 获取当前会话中的群公告聊天记录。
 */
suspend fun fetchGroupPulletin(activity: ChatDetailActivity): IMChatLog? {
    return ChatManager.getNotReadPulletingMessage(activity.conversation)
}
