/*
 * Stores one friend request as a Room row in table imchat_new_friend, keyed by the caller-supplied
 * logId and indexed on userId plus nickname.
 */
package cn.evbetec.app.data.entity

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(
    tableName = "imchat_new_friend",
    indices = [Index(value = ["userId", "nickname"])]
)
/**
 * isAgree, isReject and isRead are mutable flags that start false; all other fields are fixed at
 * construction, and Parcelize lets the object travel through a Parcel.
 */
data class IMChatNewFriend(

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "logId")
    val logId: Int,

    @ColumnInfo(name = "isAgree")
    var isAgree: Boolean = false,

    @ColumnInfo(name = "isReject")
    var isReject: Boolean = false,

    @ColumnInfo(name = "userId")
    val userId: Int,

    @ColumnInfo(name = "remark")
    val remark: String,

    @ColumnInfo(name = "avatar")
    val avatar: String,

    @ColumnInfo(name = "nickname")
    val nickname: String,

    @ColumnInfo(name = "isRead")
    var isRead: Boolean = false,
) : Parcelable
