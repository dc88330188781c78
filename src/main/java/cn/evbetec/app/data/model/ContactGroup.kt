/*
 * Describes a contact group chat; content, notice and nickname may be absent and default to null.
 */
package cn.evbetec.app.data.model

data class ContactGroup(
    val id: Int,
    val nospeak: Boolean,
    val groupname: String,
    val addtype: String,
    val avatar: String,
    val authority: String,
    val content: String? = null,
    val notice: String? = null,
    val nickname: String? = null,
)
