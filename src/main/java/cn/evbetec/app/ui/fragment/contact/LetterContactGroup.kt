/*
 * One index letter and the friends filed under it.
 */
package cn.evbetec.app.ui.fragment.contact

import cn.evbetec.app.data.entity.IMUserFriend

data class LetterContactGroup(
    val letter: String,
    val contacts: MutableList<IMUserFriend>
)
