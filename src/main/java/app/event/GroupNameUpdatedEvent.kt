/*
 * Data class event pairing a group id with a new name string.
 */
package app.event

data class GroupNameUpdatedEvent(
    val groupId: Int,
    val newGroupName: String
)
