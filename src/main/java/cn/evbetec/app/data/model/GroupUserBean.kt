/*
 * Describes one group member as a Parcelable; its role checks read type, and block status comes
 * from the shared block-log repository.
 */
package cn.evbetec.app.data.model

import android.os.Parcelable

import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupUserBean(
    val id: Int,
    var username: String? = null,
    val avatar: String? = null,
    var type: GroupUserAuthority? = GroupUserAuthority.Member,
    @SerializedName("OrderSellingCount")
    val orderSellingCount: Int? = null,
) : Parcelable {

    /**
     * A null type makes both role checks false.
     */
    fun isOwner() = type == GroupUserAuthority.Owner
    fun isAdmin() = type == GroupUserAuthority.Admin

    /**
     * The result is not stored on the bean, so each call queries the repository again.
     */
    fun isBlocked(groupId: Int): Boolean {
        return IMGroupMemberBlockLogRepo.getInstance().isPlayerBlocked(groupId, id)
    }
}
