/*
 * Holds a level configuration of sixteen Int fields so it can be passed through an Android Parcel.
 * Serialization is purely positional: writeToParcel writes each field as one Int, and the Parcel
 * constructor reads them back in the same sequence, Level first and Id last. Every field has the
 * same type, so a mismatch in order would not fail. The values would silently land in the wrong
 * properties.
 */
package cn.evbetec.app.data.model

import android.os.Parcel
import android.os.Parcelable

data class UserLevelConfig(
    val Level: Int,               // 等级
    val Experience: Int,
    val KeepExperience: Int,
    val ArticleExperience: Int,
    val SignExperience: Int,
    val FriendExperience: Int,
    val FriendConsumeExperience: Int,
    val AdminId: Int,             // 管理员ID
    val UpgradeMoney: Int,
    val FriendMoney: Int,
    val ArticleMoney: Int,
    val SignMoney: Int,
    val MonthMoney: Int,
    val BirthdayMoney: Int,
    val RankingMoney: Int,
    val Id: Int
) : Parcelable {
    /**
     * Each readInt takes the next Int from the parcel. For example, if Level=3 and Experience=500
     * were written, the first two reads yield 3 and then 500.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),    // Level
        parcel.readInt(),    // Experience
        parcel.readInt(),    // KeepExperience
        parcel.readInt(),    // ArticleExperience
        parcel.readInt(),    // SignExperience
        parcel.readInt(),    // FriendExperience
        parcel.readInt(),    // FriendConsumeExperience
        parcel.readInt(),    // AdminId
        parcel.readInt(),    // UpgradeMoney
        parcel.readInt(),    // FriendMoney
        parcel.readInt(),    // ArticleMoney
        parcel.readInt(),    // SignMoney
        parcel.readInt(),    // MonthMoney
        parcel.readInt(),    // BirthdayMoney
        parcel.readInt(),    // RankingMoney
        parcel.readInt()     // Id
    )

    /**
     * This order must mirror the constructor exactly. A new field needs the same position in both
     * places. The flags argument is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Level)
        parcel.writeInt(Experience)
        parcel.writeInt(KeepExperience)
        parcel.writeInt(ArticleExperience)
        parcel.writeInt(SignExperience)
        parcel.writeInt(FriendExperience)
        parcel.writeInt(FriendConsumeExperience)
        parcel.writeInt(AdminId)
        parcel.writeInt(UpgradeMoney)
        parcel.writeInt(FriendMoney)
        parcel.writeInt(ArticleMoney)
        parcel.writeInt(SignMoney)
        parcel.writeInt(MonthMoney)
        parcel.writeInt(BirthdayMoney)
        parcel.writeInt(RankingMoney)
        parcel.writeInt(Id)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * It must be named CREATOR so Android's Parcelable machinery can find the creator. newArray
     * returns an array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<UserLevelConfig> {
        /** 从Parcel中重建UserLevelConfig对象 */
        override fun createFromParcel(parcel: Parcel): UserLevelConfig = UserLevelConfig(parcel)

        /** 创建指定大小的UserLevelConfig数组 */
        override fun newArray(size: Int): Array<UserLevelConfig?> = arrayOfNulls(size)
    }
}
