/*
 * Records that a player is blocked in a group, both as a Room row with a generated id and as a
 * Parcelable. Equality and hashing use only groupId and playerId. A set therefore holds at most
 * one entry per player per group, whatever the id or the cached username and avatar. username is a
 * var, so it can be filled in after construction.
 */
package cn.evbetec.app.data.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "imgroup_member_block_log")
data class IMGroupMemberBlockLog(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo("id")
    val id: Int = 0,

    @ColumnInfo("group_id")
    val groupId: Int,

    @ColumnInfo("player_id")
    val playerId: Int,

    @ColumnInfo("player_username")
    var username: String? = null,

    @ColumnInfo("player_avatar")
    val avatar: String? = null,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IMGroupMemberBlockLog

        if (groupId != other.groupId) return false
        return playerId == other.playerId
    }

    override fun hashCode(): Int {
        var result = groupId.hashCode()
        // Example: groupId 2 and playerId 5 give 31 * 2 + 5 = 67.
        result = 31 * result + playerId.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(groupId)
        parcel.writeInt(playerId)
        // username and avatar may be null. writeString and readString carry null through, so
        // createFromParcel needs no null checks.
        parcel.writeString(username)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<IMGroupMemberBlockLog> {
        override fun createFromParcel(parcel: Parcel): IMGroupMemberBlockLog {
            return IMGroupMemberBlockLog(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<IMGroupMemberBlockLog?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IMGroupMemberBlockLog> = Creator()
    }
}
