/*
 * Records a group invitation from a player to a friend, both as a Room row and as a Parcelable.
 * Room does not generate the id, so callers supply it, and every row left at the default shares
 * key 0. Equality is the data class default, which compares every field.
 */
package cn.evbetec.app.data.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "imgroup_invite_log")
data class IMGroupInviteLog constructor(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo("id")
    val id: Int = 0,

    @ColumnInfo("player_id")
    val playerId: Int,

    @ColumnInfo("friend_id")
    val friendId: Int,

    @ColumnInfo("group_id")
    val groupId: Int,

    @ColumnInfo("date")
    val date: Long = 0,

    @ColumnInfo("is_agree")
    val isAgree: Boolean = false,

    @ColumnInfo("is_read")
    val isRead: Boolean = false,
) : Parcelable {
    /**
     * The order must match the constructor parameters, because Creator reads the values back by
     * position. The two flags go out as ints, 1 for true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(playerId)
        parcel.writeInt(friendId)
        parcel.writeInt(groupId)
        // date is a Long and takes writeLong. Reading it with readInt would shift every later
        // field.
        parcel.writeLong(date)
        parcel.writeInt(if (isAgree) 1 else 0)
        parcel.writeInt(if (isRead) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<IMGroupInviteLog> {
        override fun createFromParcel(parcel: Parcel): IMGroupInviteLog {
            // Reads follow the exact order of writeToParcel. Any nonzero int restores a flag as
            // true.
            return IMGroupInviteLog(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<IMGroupInviteLog?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IMGroupInviteLog> = Creator()
    }
}
