/*
 * Holds a user profile read from JSON, mapping the server's capitalized keys to Kotlin properties
 * through Gson's SerializedName. It is Parcelable, so a whole profile can be put into a Bundle or
 * Intent. Two helpers derive values from the stored fields: a full avatar address and whether
 * identity details are still missing.
 */
package cn.evbetec.app.data.model

import android.os.Parcelable
import app.config.BuildConfig
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads every primary-constructor property, so any property added here must
 * also be a type Parcel can carry; headUrl and nickName are var and can be changed after parsing.
 */
@Parcelize
data class User(
    @SerializedName("AddFriendType") val addFriendType: String,
    @SerializedName("AgentId") val agentId: Int,
    @SerializedName("Agent") val agent: UserAgent,
    @SerializedName("AvgScore") val avgScore: Int = 0,
    @SerializedName("ArticleCount") val articleCount: Int,
    @SerializedName("CanVideo") val canVideo: Boolean,
    @SerializedName("CanSelling") val canSelling: Boolean = false,
    @SerializedName("Code") val code: String,
    @SerializedName("DateArticle") val dateArticle: Boolean,
    @SerializedName("DateSign") val dateSign: Boolean,
    @SerializedName("DisableOrder") val disableOrder: Boolean,
    @SerializedName("DisableFollow") val disableFollow: Boolean = false,
    @SerializedName("Experience") val experience: Int,
    @SerializedName("FansCount") val fansCount: Int,
    @SerializedName("FollowCount") val followCount: Int,
    @SerializedName("GoodCount") val goodCount: Int,
    @SerializedName("HeadUrl") var headUrl: String,
    @SerializedName("Id") val id: Int,
    @SerializedName("IdCard") val idCard: String,
    @SerializedName("IsSale") val isSale: Boolean,
    @SerializedName("LotteryVip") val lotteryVip: List<UserVip>,
    @SerializedName("Level") val level: Int,
    @SerializedName("Mobile") val mobile: String,
    @SerializedName("NickName") var nickName: String,
    @SerializedName("NotJoin") val notJoin: Boolean,
    @SerializedName("NotOrder") val notOrder: Boolean,
    @SerializedName("NotPay") val notPay: Boolean,
    @SerializedName("PlayerApi") val playerApi: String,
    @SerializedName("RealName") val realName: String,
    @SerializedName("Reconnected") val reconnected: String,
    @SerializedName("RefuseSaleTicket") val refuseSaleTicket: Boolean = false,
    @SerializedName("Sell") val sell: List<Int>,
    @SerializedName("SellRate") val sellRate: Int,
    @SerializedName("Vip") val vip: List<UserVip>,
    @SerializedName("UserName") val userName: String,
) : Parcelable {
    // Plain string concatenation with no separator added, so a headUrl of "img/a.png" gives
    // HOST_URL immediately followed by "img/a.png", and an empty headUrl gives HOST_URL alone.
    // Because headUrl is var, each call reflects its latest value.
    fun avatarUrl() = BuildConfig.HOST_URL + headUrl

    /**
     * True when either realName or idCard is empty, so both must be filled for this to be false.
     */
    fun needAuth() = realName.isEmpty() || idCard.isEmpty()
}
