/*
 * Holds one chat conversation as a Room table row and passes it between Android components as a
 * Parcelable. A conversation counts as a group chat when its identifier starts with "g-", and the
 * companion factories build such group rows with a JSON text message as the last message.
 * writeToParcel and Creator must keep the same field order, with a 0/1 flag written before each
 * nullable Int. isQuit and the invited-aware factory run their ChatManager lookups on the IO
 * dispatcher.
 */
package cn.evbetec.app.data.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import cn.evbetec.app.function.GroupInfo
import cn.evbetec.app.manager.ChatManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Entity(tableName = "imchat_conversation")
data class IMChatConversation(
    @ColumnInfo(name = "identifier")
    @PrimaryKey(autoGenerate = false)
    val identifier: String,
    @ColumnInfo(name = "friend_id")
    val friendId: Int? = null,
    @ColumnInfo(name = "group_id")
    val groupId: Int? = null,
    @ColumnInfo(name = "sender_name")
    val senderName: String? = null,
    @ColumnInfo(name = "sender_avatar")
    val senderAvatar: String? = null,
    @ColumnInfo(name = "date")
    var date: Long = 0,
    @ColumnInfo(name = "last_msg")
    var lastMsg: String = "{\"msgType\":\"text\",\"content\":\"我们已经是好友啦，快来聊天吧！\"}",
    @ColumnInfo(name = "count")
    var count: Int = 0,
    @ColumnInfo(name = "is_top")
    val isTop: Boolean = false
) : Parcelable {

    /**
     * Read state depends only on count, so any nonzero count, even a negative one, means unread.
     */
    val isReaded: Boolean
        get() = count == 0

    val type: String
        get() = if (isGroup()) "group" else "friend"

    /**
     * Uses the same text-message JSON shape as the lastMsg default; for example "hi" gives
     * {"msgType":"text","content":"hi"}.
     */
    fun makeLastMsg(content: String): String {
        return "{\"msgType\":\"text\",\"content\":\"$content\"}"
    }

    // 判断是否是群聊
    fun isGroup(): Boolean = identifier.startsWith("g-")

    // A group chat counts as quit when the group is no longer known and the last message says so
    suspend fun isQuit(): Boolean = withContext(Dispatchers.IO) {
        // Friend chats and groups without a groupId are never quit, and a group that ChatManager
        // still finds is not quit either; only then does the removal text in lastMsg decide.
        if (!isGroup() || groupId == null) false
        else if (ChatManager.findGroupById(groupId) != null) false
        else lastMsg.contains("已被管理员移出群聊")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        // Each nullable Int is written as a presence flag followed by its value, so friendId 7
        // writes 1 then 7, while null writes only 0.
        if (friendId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(friendId)
        }
        if (groupId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(groupId)
        }
        parcel.writeString(senderName)
        parcel.writeString(senderAvatar)
        parcel.writeLong(date)
        parcel.writeString(lastMsg)
        parcel.writeInt(count)
        // The Boolean is stored as 1 or 0 and read back as nonzero.
        parcel.writeInt(if (isTop) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<IMChatConversation> {
        /**
         * Reads must follow the exact order of writeToParcel, reading each nullable Int's flag
         * before its value.
         */
        override fun createFromParcel(parcel: Parcel): IMChatConversation =
            IMChatConversation(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<IMChatConversation?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IMChatConversation> = Creator()

        /**
         * For a group with id 12 the identifier becomes "g-12", which makes isGroup return true.
         */
        fun from(groupInfo: GroupInfo) = IMChatConversation(
            identifier = "g-${groupInfo.id}",
            groupId = groupInfo.id,
            lastMsg = "{\"msgType\":\"text\",\"content\":\"新的群聊已经创建，快来聊天吧！\"}",
        )

        suspend fun from(groupInfo: GroupInfo, invited:Boolean) = withContext(Dispatchers.IO) {
            IMChatConversation(
                identifier = "g-${groupInfo.id}",
                groupId = groupInfo.id,
                lastMsg = if (invited) {
                    // If no user is found for playerId, the nickname comes out as the text "null"
                    // inside the message.
                    val playerId = groupInfo.playerId
                    val player = ChatManager.userFriendRepo.getUserById(playerId)
                    "{\"msgType\":\"text\",\"content\":\"${player?.nickname}邀请我进入群聊\"}"
                }
                    else
                        "{\"msgType\":\"text\",\"content\":\"新的群聊已经创建，快来聊天吧！\"}",
            )
        }

        /**
         * The default lastMsg contains the removal text that isQuit checks for, so a row built
         * this way reports quit once ChatManager no longer finds the group.
         */
        fun from(groupId: Int,
                 lastMsg: String = "{\"msgType\":\"text\",\"content\":\"您已被管理员移出群聊\"}") = IMChatConversation(
            identifier = "g-$groupId",
            groupId = groupId,
            lastMsg = lastMsg,
        )
    }
}
