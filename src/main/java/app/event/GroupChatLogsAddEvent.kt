/*
 * Plain event pairing a group id with a list of entry ids.
 */
package app.event

class GroupChatLogsAddEvent(
    val groupId: Int,
    val entryIds: List<Int>
)
