/*
 * Event bundling identifier, content, timestamp and count; equal when all four match.
 */
package app.event

data class UnreadConversationEvent(val identifier: String, val content: String, val timestamp: Long, val count: Int)
