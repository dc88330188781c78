/*
 * Stores one chat group as a Room row in the imgroup table and passes it between Android
 * components as a Parcelable. The role checks compare the authority text against fixed labels.
 * addDisable compares addtype with the name that toName gives for ChatAddType.Disable. Equality
 * looks at the group id alone, so two copies with different names or roles count as the same
 * group.
 */
package cn.evbetec.app.data.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import chat.addtype.toName
import zw.signalr.enums.ChatAddType

/**
 * The groupname index is not unique, so two groups may share a name.
 */
@Entity(
    tableName = "imgroup", 
    indices = [Index(value = ["groupname"])]
)
data class IMGroup constructor(
    @PrimaryKey
    @ColumnInfo("group_id")
    val id: Int,

    @ColumnInfo("nospeak")
    val nospeak: Boolean,

    @ColumnInfo("groupname")
    val groupname: String,

    @ColumnInfo("addtype")
    val addtype: String,

    @ColumnInfo("avatar")
    val avatar: String,

    @ColumnInfo("authority")
    val authority: String,

    @ColumnInfo("notice")
    val notice: String
) : Parcelable {
    /**
     * The match is exact and case-sensitive. Any other authority value makes all three role checks
     * false.
     */
    fun isOwner() = authority == "Owner"

    fun isAdmin() = authority == "Admin"

    fun isMember() = authority == "Member"

    fun addDisable() = addtype == ChatAddType.Disable.toName()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IMGroup

        if (id != other.id) return false

        return true
    }

    // Hashes only what equals compares, so equal groups with differing names hash alike.
    override fun hashCode(): Int {
        return id
    }

    /**
     * Fields are written in constructor order so that Creator can read them back by position.
     * nospeak is written as an int, 1 for true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(if (nospeak) 1 else 0)
        parcel.writeString(groupname)
        parcel.writeString(addtype)
        parcel.writeString(avatar)
        parcel.writeString(authority)
        parcel.writeString(notice)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<IMGroup> {
        override fun createFromParcel(parcel: Parcel): IMGroup {
            // The non-null string reads match the non-null String fields that writeToParcel
            // writes. Any nonzero int restores nospeak as true.
            return IMGroup(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<IMGroup?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IMGroup> = Creator()
    }
}
