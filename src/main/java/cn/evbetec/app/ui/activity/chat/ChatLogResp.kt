/*
 * Holds one chat log entry for display in a multi-item list and for passing between Android
 * components. itemType sorts each entry into a centered, left or right row, the is... properties
 * forward to MessageType, and createSystemMessage fills only what a system notice needs.
 * writeToParcel and CREATOR are a pair that write and read every field in one fixed order, with
 * each nullable value preceded by a presence flag.
 */
package cn.evbetec.app.ui.activity.chat

import android.os.Parcel
import android.os.Parcelable

import cn.evbetec.app.data.model.ChatContentImage
import cn.evbetec.app.data.model.ChatContentMultiplePictures
import cn.evbetec.app.data.model.ChatContentText

import com.chad.library.adapter.base.entity.MultiItemEntity

class ChatLogResp(
    val cid: Int,
    val isSystem: Boolean,
    val isSelf: Boolean,
    val senderId: Int?,
    var senderName: String?,
    var senderAvatar: String?,
    val receiverId: Int?,
    val timestamp: Long,
    val text: ChatContentText?,
    val image: ChatContentImage?,
    val multiPics: ChatContentMultiplePictures?,
    val messageType: MessageType,
    val sysMsg: String? = null,
    var isRevoke: Boolean = false,
    val timestampRevoke: Long = 0L
) : MultiItemEntity, Parcelable {
    companion object {
        /**
         * Row kinds returned by itemType: system entries go in the center, the user's own messages
         * on the right, and all others on the left.
         */
        const val Center = 0
        const val Left = 1
        const val Right = 2

        /**
         * Gives cid 0, no sender id, the fixed sender name, an empty avatar and no text, image or
         * picture content, so only sysMsg carries the notice; isRevoke stays false and
         * timestampRevoke stays 0.
         */
        fun createSystemMessage(
            timestamp: Long = System.currentTimeMillis(),
            messageType: MessageType = MessageType.SYS_MSG,
            sysMsg: String,
            receiverId: Int? = null
        ): ChatLogResp {
            return ChatLogResp(
                cid = 0,
                isSystem = true,
                isSelf = false,
                senderId = null,
                senderName = "系统",
                senderAvatar = "",
                receiverId = receiverId,
                timestamp = timestamp,
                text = null,
                image = null,
                multiPics = null,
                messageType = messageType,
                sysMsg = sysMsg,
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ChatLogResp> = object : Parcelable.Creator<ChatLogResp> {
            override fun createFromParcel(source: Parcel): ChatLogResp {
                // Named arguments are evaluated top to bottom, so the reads follow writeToParcel
                // exactly; moving one line on either side shifts every later field.
                return ChatLogResp(
                    cid = source.readInt(),
                    isSystem = source.readInt() != 0,
                    isSelf = source.readInt() != 0,
                    senderId = if (source.readInt() == 0) null else source.readInt(),
                    senderName = source.readString(),
                    senderAvatar = source.readString(),
                    receiverId = if (source.readInt() == 0) null else source.readInt(),
                    timestamp = source.readLong(),
                    text = if (source.readInt() == 0) null else ChatContentText.CREATOR.createFromParcel(source),
                    image = if (source.readInt() == 0) null else ChatContentImage.CREATOR.createFromParcel(source),
                    multiPics = if (source.readInt() == 0) null else ChatContentMultiplePictures.CREATOR.createFromParcel(
                        source
                    ),
                    messageType = MessageType.valueOf(source.readString()!!),
                    sysMsg = source.readString(),
                    isRevoke = source.readInt() != 0,
                    timestampRevoke = source.readLong(),
                )
            }

            // Supplies a typed array of empty slots when the platform unparcels an array or list
            // of entries.
            override fun newArray(size: Int): Array<ChatLogResp?> {
                return arrayOfNulls(size)
            }
        }
    }

    val isGroupBulletin get() = messageType.isGroupBulletin()
    val isGroupPostImage get() = messageType.isGroupPostImage()
    val isGroupPostMultiPics get() = messageType.isGroupPostMultiPics()
    val isGroupPostText get() = messageType.isGroupPostText()
    val isImage get() = messageType.isImage()
    val isMultiPics get() = messageType.isMultiPics()
    val isNotFound get() = messageType.isNotFound()
    val isShaiDanVideoMsg get() = messageType.isShaiDanVideoMsg()
    val isSysMsg get() = messageType.isSysMsg()
    val isText get() = messageType.isText()

    /**
     * Returns 0, so no special objects such as file descriptors are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * isSystem is tested before isSelf, so a system entry is centered even when isSelf is true.
     */
    override val itemType: Int get() {
        return if (isSystem) {
            Center
        } else if (isSelf) {
            Right
        } else {
            Left
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.cid)
        parcel.writeInt(if (this.isSystem) 1 else 0)
        parcel.writeInt(if (this.isSelf) 1 else 0)
        // senderId 42 writes 1 then 42, while null writes only 0; on reading, a 0 flag gives null
        // without consuming a further int.
        if (this.senderId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.senderId)
        }
        parcel.writeString(this.senderName)
        parcel.writeString(this.senderAvatar)
        if (this.receiverId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.receiverId)
        }
        parcel.writeLong(this.timestamp)
        // Nested content is written by its own writeToParcel and read back by its CREATOR, so its
        // layout must stay in step as well.
        if (this.text == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.text.writeToParcel(parcel, flags)
        }
        if (this.image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.image.writeToParcel(parcel, flags)
        }
        if (this.multiPics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.multiPics.writeToParcel(parcel, flags)
        }
        // Stored by name and restored with valueOf, which throws on an unknown name, so renaming
        // an entry breaks reading, while reordering entries has no effect.
        parcel.writeString(this.messageType.name)
        parcel.writeString(this.sysMsg)
        parcel.writeInt(if (this.isRevoke) 1 else 0)
        parcel.writeLong(this.timestampRevoke)
    }
}
