/*
 * Group chat log entry mapped from JSON by Gson names; it is parcelable and chooses a left or
 * right list layout by comparing its sender with the session user.
 */
package cn.evbetec.app.ui.activity.group

import android.os.Parcelable

import cn.evbetec.app.data.model.User
import cn.evbetec.app.manager.UserSession

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class EntryGroupChatLog(
    @SerializedName("Id") val logId: Int,
    @SerializedName("CId") val chatId: Int,
    @SerializedName("PlayerId") val playerId: Int,
    val GroupId: Int,
    @SerializedName("Content") val content: String,
    val CreateTime: String,
    var selected: Boolean = false
) : MultiItemEntity, Parcelable {
    companion object {
        const val Left = 1
        const val Right = 2
    }

    /**
     * Read from UserSession on every access, so it is not stored in the parcel.
     */
    val user: User? get() = UserSession.user

    override val itemType: Int get() {
        // With no session user, null never equals playerId, so the entry shows Left; playerId 7
        // with user id 7 shows Right.
        if (playerId != user?.id) {
            // 不是当前用户发给群组的
            return Left
        } else {
            // 当前用户发给群组的
            return Right
        }
    }
}
