/*
 * Data class event pairing a group id with a nickname string.
 */
package app.event

data class GroupNickNameUpdatedEvent(
    val groupId: Int,
    val nickName: String
)
