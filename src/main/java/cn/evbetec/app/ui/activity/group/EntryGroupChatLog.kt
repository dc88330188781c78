package cn.evbetec.app.ui.activity.group

import android.os.Parcelable

import cn.evbetec.app.data.model.User
import cn.evbetec.app.manager.UserSession

import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.parcelize.Parcelize

@Parcelize
data class EntryGroupChatLog(
    val Id: Int,
    val CId: Int,
    val PlayerId: Int,
    val GroupId: Int,
    val Content: String,
    val CreateTime: String,
    var isSelected: Boolean = false
) : MultiItemEntity, Parcelable {
    companion object {
        const val Left = 1
        const val Right = 2
    }

    /**
     * The user is read once, when the object is built, so a later login or logout does not change
     * which side an existing message shows on.
     */
    val user: User? = UserSession.user

    /**
     * Messages from other players go on the Left; when no user is signed in, every message is Left
     * too. Only messages whose PlayerId matches the signed-in user's id are Right.
     */
    override fun getItemType(): Int {
        if (user == null || PlayerId != user.id) {
            // 不是当前用户发给群组的
            return Left
        } else {
            // 当前用户发给群组的
            return Right
        }
    }
}
