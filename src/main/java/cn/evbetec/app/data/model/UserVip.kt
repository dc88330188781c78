/*
 * Holds one player's VIP membership record and lets Android pass it between components as a
 * Parcelable. It writes its thirteen fields to a Parcel in one fixed order and rebuilds the object
 * by reading them back in that same order.
 */
package cn.evbetec.app.data.model

import android.os.Parcel
import android.os.Parcelable

data class UserVip(
    val CanUnlockCount: Int,
    val PlayerId: Int,
    val VipId: Int,
    val VipEndTime: String,
    val VipType: Int,
    val Level: Int,
    val Name: String,
    val Days: Int,
    val UnlockCount: Int,
    val Money: Int,
    val SrcMoney: Int,
    val Id: Int,
    val CreateTime: String
):Parcelable {
    /**
     * Reads fields by position, so this order must match writeToParcel exactly; the three string
     * reads use !! and throw if a null string comes back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    /**
     * Any field added, removed or moved here must be changed the same way in the Parcel
     * constructor, or later values read into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(CanUnlockCount)
        parcel.writeInt(PlayerId)
        parcel.writeInt(VipId)
        parcel.writeString(VipEndTime)
        parcel.writeInt(VipType)
        parcel.writeInt(Level)
        parcel.writeString(Name)
        parcel.writeInt(Days)
        parcel.writeInt(UnlockCount)
        parcel.writeInt(Money)
        parcel.writeInt(SrcMoney)
        parcel.writeInt(Id)
        parcel.writeString(CreateTime)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the platform can find it when unparceling; newArray
     * returns null slots for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<UserVip> {
        override fun createFromParcel(parcel: Parcel): UserVip {
            return UserVip(parcel)
        }

        override fun newArray(size: Int): Array<UserVip?> {
            return arrayOfNulls(size)
        }
    }
}
