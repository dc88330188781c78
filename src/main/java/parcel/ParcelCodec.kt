/*
 * Turns a Parcelable into raw bytes and back through a pooled Parcel. serialize writes with
 * writeValue, so deserialize must read with readValue, which needs the caller's class loader to
 * rebuild the class.
 */
package parcel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable 序列化/反序列化工具
 */
object ParcelCodec {
    fun <T : Parcelable> deserialize(context: Context, data: ByteArray): T? {
        val parcel = Parcel.obtain()
        parcel.unmarshall(data, 0, data.size)
        parcel.setDataPosition(0)
        val value = parcel.readValue(context.classLoader)
        // Anything that is not Parcelable, including null, becomes null; the cast to T is
        // unchecked, so a wrong T fails only where the result is used.
        val parcelable = if (value is Parcelable) {
            value
        } else {
            null
        }
        parcel.recycle()
        return parcelable as T?
    }

    fun serialize(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcel.setDataPosition(0)
        parcel.writeValue(parcelable)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }
}
