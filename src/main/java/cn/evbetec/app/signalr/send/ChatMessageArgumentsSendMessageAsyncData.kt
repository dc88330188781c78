/*
 * Carries one chat message's fields, each tied to a lowercase JSON key for Gson.
 */
package cn.evbetec.app.signalr.send

import com.google.gson.annotations.SerializedName

data class ChatMessageArgumentsSendMessageAsyncData(
    @SerializedName("system") val system: Boolean? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("cid") val cid: Int? = null,
    @SerializedName("fromid") val fromid: Int? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("timestamp") val timestamp: Long? = null,
    @SerializedName("mine") val mine: Boolean? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("avatar") val avatar: String? = null
)
