/*
 * Event holding a user id and a new nickname, compared by value.
 */
package app.event

data class FriendNicknameEvent(val userId: Int, val newNickname: String)
