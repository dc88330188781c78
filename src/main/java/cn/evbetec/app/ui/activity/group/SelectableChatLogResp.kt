/*
 * Wraps a ChatLogResp with a selection flag so a list can show check state. It reuses the wrapped
 * log's item type to choose the layout and adds one int to the log's parcel form.
 */
package cn.evbetec.app.ui.activity.group

import android.os.Parcel
import android.os.Parcelable
import cn.evbetec.app.ui.activity.chat.ChatLogResp
import com.chad.library.adapter.base.entity.MultiItemEntity

data class SelectableChatLogResp(
    val chatLogResp: ChatLogResp,
    var isSelected: Boolean = false // true 表示勾选状态，默认不勾选
) : MultiItemEntity,Parcelable {

    override val itemType get() = chatLogResp.itemType

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        chatLogResp.writeToParcel(parcel, flags)
        // Written after the log, and createFromParcel reads in the same order. A true flag is
        // stored as 1 and read back as true because 1 != 0.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectableChatLogResp> {
        override fun createFromParcel(parcel: Parcel): SelectableChatLogResp {
            return SelectableChatLogResp(
                ChatLogResp.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SelectableChatLogResp?> {
            return arrayOfNulls(size)
        }
    }
}
