/*
 * Pairs a GroupUserBean with a selection flag and makes the pair Parcelable by hand. The bean is
 * written first and the flag follows it as an int, 1 or 0.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import cn.evbetec.app.data.model.GroupUserBean
import kotlinx.parcelize.parcelableCreator

data class SelectableGroupUserBean(
    val groupUserBean: GroupUserBean,
    var isSelected: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        groupUserBean.writeToParcel(parcel, flags)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    /**
     * Android looks this creator up by the name CREATOR. It must read in the same order
     * writeToParcel wrote: bean first, then the flag.
     */
    companion object CREATOR : Parcelable.Creator<SelectableGroupUserBean> {
        override fun createFromParcel(parcel: Parcel) = SelectableGroupUserBean(
            parcelableCreator<GroupUserBean>().createFromParcel(parcel),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<SelectableGroupUserBean?> = arrayOfNulls(size)
    }
}
