/*
 * Data class event wrapping one IMChatConversation, compared by value.
 */
package app.event

import cn.evbetec.app.data.entity.IMChatConversation

data class ConversationUpdatedEvent(
    val conversation: IMChatConversation
)
