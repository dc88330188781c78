/*
 * Parcelable pair of channel name and number, which Bridger defaults to empty strings.
 */
package zw.jsbridge

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PackageChannel(var name: String, var num: String) : Parcelable
