package app.event

/**
 * Carries the identifier of the conversation to clear.
 */
data class ClearMessageConversationEvent(
    val identifier: String
)
