/*
 * Data class event with a cid, a player id and a nullable group id.
 */
package app.event

data class GroupRevokeEvent(
    val cid: Int,
    val playerId: Int,
    val groupId: Int?
)
