/*
 * Holds an agent's profile so it can be passed between Android components through a Parcel. The
 * Parcel constructor reads the fields back in exactly the order writeToParcel writes them, so the
 * two must always change together. Booleans travel as Int values, 1 or 0.
 */
package cn.evbetec.app.data.model

import android.os.Parcel
import android.os.Parcelable

data class UserAgent(
    val Id: Int,
    val DisableFollow: Boolean,   // 是否禁用关注
    val RefuseSaleTicket: Boolean,// 是否拒绝卖票
    val NickName: String,         // 昵称
    val HeadUrl: String,          // 头像地址
    val CanSelling: Boolean,      // 是否可出售
    val ShopStatus: String,       // 商店状态
    val AvgScore: Double,         // 平均评分
    val PlayerApi: String
) : Parcelable {
    /**
     * Any nonzero Int reads back as true. Each !! makes a null string in the parcel throw
     * NullPointerException instead of building a UserAgent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),    // Id
        parcel.readInt() != 0, // DisableFollow (Int转Boolean)
        parcel.readInt() != 0, // RefuseSaleTicket (Int转Boolean)
        parcel.readString()!!, // NickName
        parcel.readString()!!, // HeadUrl
        parcel.readInt() != 0, // CanSelling (Int转Boolean)
        parcel.readString()!!, // ShopStatus
        parcel.readDouble(),   // AvgScore
        parcel.readString()!!  // PlayerApi
    )

    /**
     * This order is the wire format: Id, two flags, two strings, one flag, one string, one double,
     * one string. The flags argument is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Id)
        parcel.writeInt(if (DisableFollow) 1 else 0)      // Boolean转Int
        parcel.writeInt(if (RefuseSaleTicket) 1 else 0)   // Boolean转Int
        parcel.writeString(NickName)
        parcel.writeString(HeadUrl)
        parcel.writeInt(if (CanSelling) 1 else 0)         // Boolean转Int
        parcel.writeString(ShopStatus)
        parcel.writeDouble(AvgScore)
        parcel.writeString(PlayerApi)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * It must be named CREATOR so Android's Parcelable machinery can find the creator.
     */
    companion object CREATOR : Parcelable.Creator<UserAgent> {
        /** 从Parcel中重建UserAgent对象 */
        override fun createFromParcel(parcel: Parcel): UserAgent = UserAgent(parcel)

        /** 创建指定大小的UserAgent数组 */
        override fun newArray(size: Int): Array<UserAgent?> = arrayOfNulls(size)
    }
}
