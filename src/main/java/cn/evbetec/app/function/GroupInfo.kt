package cn.evbetec.app.function

import chat.addtype.toName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zw.signalr.enums.ChatAddType

/**
 * Any field missing from the server JSON keeps its default here, so id and playerId are 0 when
 * absent.
 */
@Serializable
data class GroupInfo(

    @SerialName("AddGroupType")
    var addGroupType: String = ChatAddType.Enable.toName(),

    @SerialName("GroupName")
    var groupName: String = "",

    @SerialName("HeadUrl")
    var headUrl: String = "",

    @SerialName("Id")
    var id: Int = 0,

    @SerialName("PlayerId")
    var playerId: Int = 0
)
