/*
 * Data class event giving a user's new authority string within a group.
 */
package app.event

data class GroupUserAuthorityEvent(
    val groupId: Int,
    val userId: Int,
    val newAuthority: String
)
