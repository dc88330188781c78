/*
 * Data class event pairing a conversation identifier with one IMChatLog.
 */
package app.event

import cn.evbetec.app.data.entity.IMChatLog

data class NewMessageConversationEvent(
    val identifier: String,
    val chatLog: IMChatLog
)
