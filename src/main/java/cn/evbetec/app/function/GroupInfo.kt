package cn.evbetec.app.function

import chat.addtype.toDisplayText
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zw.signalr.enums.ChatAddType

/**
 * Any field missing from the server JSON keeps its default here, so Id and PlayerId are 0 when
 * absent.
 */
@Serializable
data class GroupInfo(

    @SerialName("AddGroupType")
    var AddGroupType: String = ChatAddType.Enable.toDisplayText(),

    @SerialName("GroupName")
    var GroupName: String = "",

    @SerialName("HeadUrl")
    var HeadUrl: String = "",

    @SerialName("Id")
    var Id: Int = 0,

    @SerialName("PlayerId")
    var PlayerId: Int = 0
)
