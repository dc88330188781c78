/*
 * Gson model for the add-friend push. type selects the branch in AddFriendAsyncHandler, and each
 * nullable id stays null unless the message carries it.
 */
package cn.evbetec.app.signalr.handler

import com.google.gson.annotations.SerializedName

data class ChatMessageAddFriendData(
    @SerializedName("type")
    val type: String,

    @SerializedName("playerId")
    val playerId: Int? = null,

    @SerializedName("logId")
    val logId: Int? = null,

    @SerializedName("friendId")
    val friendId: Int? = null,

    @SerializedName("friendGroupId")
    val friendGroupId: Int? = null,
)
