package cn.evbetec.app.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, so nested UserAgent and UserVip must be Parcelable
 * too.
 */
@Parcelize
data class User(
    val AddFriendType: String,
    val AgentId: Int,
    val Agent: UserAgent,
    val AvgScore: Int = 0,
    val ArticleCount: Int,
    val CanVideo: Boolean,
    val CanSelling: Boolean = false,
    val Code: String,
    val DateArticle: Boolean,
    val DateSign: Boolean,
    val DisableOrder: Boolean,
    val DisableFollow: Boolean = false,
    val Experience: Int,
    val FansCount: Int,
    val FollowCount: Int,
    val GoodCount: Int,
    var HeadUrl: String,
    val Id: Int,
    val IdCard: String,
    val IsSale: Boolean,
    val LotteryVip: List<UserVip>,
    val Level: Int,
    val Mobile: String,
    var NickName: String,
    val NotJoin: Boolean,
    val NotOrder: Boolean,
    val NotPay: Boolean,
    val PlayerApi: String,
    val RealName: String,
    val Reconnected: String,
    val RefuseSaleTicket: Boolean = false,
    val Sell: List<Int>,
    val SellRate: Int,
    val Vip: List<UserVip>,
    val UserName: String,
) : Parcelable {
    fun avatarUrl() = "https://player.app.example" + HeadUrl

    /**
     * True when either RealName or IdCard is empty, so both must be filled for this to be false.
     */
    fun needAuth() = RealName.isEmpty() || IdCard.isEmpty()
}
