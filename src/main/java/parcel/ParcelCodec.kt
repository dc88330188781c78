package parcel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable 序列化/反序列化工具
 */
object ParcelCodec {
    fun <T : Parcelable> deserialize(context: Context, data: ByteArray): T? {
        val p = Parcel.obtain()
        // unmarshall moves the read position, so it is reset to 0 before readValue.
        p.unmarshall(data, 0, data.size)
        p.setDataPosition(0)
        val o = p.readValue(context.classLoader)
        // Anything that is not Parcelable gives null instead of throwing.
        val m = if (o is Parcelable) {
            o
        } else {
            null
        }
        p.recycle()
        // Unchecked cast: a Parcelable of a different type fails only where the caller uses the
        // result.
        return m as T?
    }

    fun serialize(parcelable: Parcelable): ByteArray {
        val p = Parcel.obtain()
        p.setDataPosition(0)
        p.writeValue(parcelable)
        val bytes = p.marshall()
        p.recycle()
        return bytes
    }
}
