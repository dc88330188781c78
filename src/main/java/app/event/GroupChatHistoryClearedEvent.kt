/*
 * Event holding a single group id, compared by value as a data class.
 */
package app.event

data class GroupChatHistoryClearedEvent(val groupId: Int)
