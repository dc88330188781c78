/*
 * Data class event holding one conversation identifier string, compared by value.
 */
package app.event

data class ConversationClearEvent(
    val identifier: String
)
