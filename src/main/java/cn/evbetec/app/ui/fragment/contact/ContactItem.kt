/*
 * One row of the contact list, holding either a friend or a group. itemType lets the multi-type
 * adapter choose the layout, and getSortKey gives the name used for ordering.
 */
package cn.evbetec.app.ui.fragment.contact

import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMUserFriend
import com.chad.library.adapter.base.entity.MultiItemEntity

data class ContactItem(
    val type: ContactType,
    val userFriend: IMUserFriend? = null,
    val group: IMGroup? = null
) : MultiItemEntity {
    override val itemType: Int
        get() = type.ordinal

    fun getSortKey(): String {
        return when (type) {
            ContactType.USER -> userFriend?.nickname ?: ""
            ContactType.GROUP -> group?.groupname ?: ""
        }
    }
}
