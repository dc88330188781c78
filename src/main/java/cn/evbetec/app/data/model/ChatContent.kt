/*
 * Four Parcelable data classes carry the parsed parts of a chat message: text, one image, and a
 * list of pictures that nests ChatContentPicture items. Each writeToParcel writes the fields in
 * declaration order, and each CREATOR, built by the private creator helper, reads them back in
 * that same order. Strings declared non-null are read with !!, so a parcel holding null in such a
 * slot throws on read.
 */
package cn.evbetec.app.data.model

import android.os.Parcel
import android.os.Parcelable

/** Parsed chat message contents (the JSON in IMChatLog.content), parcelled by ChatLogResp. */
data class ChatContentText(val type: String, val content: String) : Parcelable {
    /**
     * The write order must match the reads in CREATOR; swapping these two calls would swap type
     * and content without any error.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(type)
        p.writeString(content)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = creator { ChatContentText(it.readString()!!, it.readString()!!) }
    }
}

data class ChatContentImage(val type: String, val url: String, val width: Int, val height: Int) : Parcelable {
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(type)
        p.writeString(url)
        p.writeInt(width)
        p.writeInt(height)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = creator { ChatContentImage(it.readString()!!, it.readString()!!, it.readInt(), it.readInt()) }
    }
}

data class ChatContentPicture(val url: String, val width: Int, val height: Int) : Parcelable {
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(url)
        p.writeInt(width)
        p.writeInt(height)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = creator { ChatContentPicture(it.readString()!!, it.readInt(), it.readInt()) }
    }
}

data class ChatContentMultiplePictures(
    val type: String,
    val debugInfo: String? = null,
    val imgs: List<ChatContentPicture>?
) : Parcelable {
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(type)
        // debugInfo may be null; writeString accepts null, and CREATOR reads it back with
        // readString and no !!.
        p.writeString(debugInfo)
        // A null imgs list is written as a null marker, and createTypedArrayList turns that marker
        // back into null.
        p.writeTypedList(imgs)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = creator {
            ChatContentMultiplePictures(it.readString()!!, it.readString(), it.createTypedArrayList(ChatContentPicture.CREATOR))
        }
    }
}

/**
 * Here reified T lets arrayOfNulls build a real typed array for newArray, and crossinline is
 * needed because read is called inside the anonymous object rather than directly in the inline
 * body.
 */
private inline fun <reified T> creator(crossinline read: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(p: Parcel) = read(p)
        override fun newArray(size: Int) = arrayOfNulls<T>(size)
    }
