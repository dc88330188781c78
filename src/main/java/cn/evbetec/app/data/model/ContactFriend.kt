/*
 * Plain value holder for a contact friend; username and nickname may be null, but avatar may not.
 */
package cn.evbetec.app.data.model

data class ContactFriend(
    val id: Int,
    val username: String?,
    val nickname: String?,
    val avatar: String,
    val agentid: Int
)
