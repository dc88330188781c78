/*
 * Holds a named group of contact friends, with its sort value and member list.
 */
package cn.evbetec.app.data.model

data class ContactFriendGroup(
    val id: Int,
    val sort: Int,
    val groupname: String,
    val list: List<ContactFriend>
)
