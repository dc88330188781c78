/*
 * Wraps a message type for Gson, defaulting it to "text".
 */
package cn.evbetec.app.signalr.send

import com.google.gson.annotations.SerializedName

data class ChatSendContent(
    @SerializedName("msgType") var msgType: String = "text",
)
