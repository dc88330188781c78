/*
 * Key-value storage in one SharedPreferences file, opened by initialize, which must run before any
 * other call because prefs is lateinit. Every write goes through edit and is applied
 * asynchronously. A null value removes the key. Doubles are kept as raw long bits, byte arrays as
 * Base64 strings, and Parcelables are serialized and then stored through the byte-array path.
 */
package com.king.kvcache

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import android.util.Base64
import com.king.kvcache.cache.CacheProvider
import com.king.kvcache.cache.KeyValueStore
import parcel.ParcelCodec

/**
 * Key-value cache over SharedPreferences (one file per provider name). Byte arrays and Parcelables
 * are kept as Base64 strings; putting null removes the key.
 */
class KVCache private constructor() {
    companion object : KeyValueStore, CacheProvider {
        private lateinit var context: Context
        private lateinit var prefs: SharedPreferences
        private var name = ""

        fun initialize(context: Context, provider: String) {
            // The application context is kept when the given context has one.
            this.context = context.applicationContext ?: context
            name = provider
            prefs = this.context.getSharedPreferences(provider, Context.MODE_PRIVATE)
        }

        override fun getProvider() = name

        /**
         * apply writes to memory at once and to disk in the background, so a read right after a
         * put already sees the value.
         */
        private fun edit(block: SharedPreferences.Editor.() -> Unit) = with(prefs.edit()) { block(); apply() }

        override fun put(key: String, value: Set<String>?) = edit { if (value == null) remove(key) else putStringSet(key, value) }
        override fun put(key: String, value: Boolean?) = edit { if (value == null) remove(key) else putBoolean(key, value) }
        /**
         * The raw bits keep the exact double, NaN included, which putFloat would lose; getLong on
         * this key returns those bits.
         */
        override fun put(key: String, value: Double?) = edit { if (value == null) remove(key) else putLong(key, value.toRawBits()) }
        override fun put(key: String, value: Float?) = edit { if (value == null) remove(key) else putFloat(key, value) }
        override fun put(key: String, value: Int?) = edit { if (value == null) remove(key) else putInt(key, value) }
        override fun put(key: String, value: Long?) = edit { if (value == null) remove(key) else putLong(key, value) }
        override fun put(key: String, value: String?) = edit { if (value == null) remove(key) else putString(key, value) }
        /**
         * NO_WRAP leaves out line breaks, and getByteArray decodes with the same flag.
         */
        override fun put(key: String, value: ByteArray?) = put(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) })
        override fun put(key: String, value: Parcelable?) = put(key, value?.let { ParcelCodec.serialize(it) })

        override fun getBoolean(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)
        override fun getDouble(key: String, defaultValue: Double) =
            if (prefs.contains(key)) Double.fromBits(prefs.getLong(key, 0)) else defaultValue
        override fun getFloat(key: String, defaultValue: Float) = prefs.getFloat(key, defaultValue)
        override fun getInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)
        override fun getLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)
        override fun getString(key: String, defaultValue: String?) = prefs.getString(key, defaultValue)
        override fun getStringSet(key: String, defaultValue: Set<String>?) = prefs.getStringSet(key, defaultValue)
        override fun getByteArray(key: String, defaultValue: ByteArray?) =
            prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

        override fun <T : Parcelable> getParcelable(key: String, type: Class<T>) = getParcelable(key, type, null)
        override fun <T : Parcelable> getParcelable(key: String, type: Class<T>, defaultValue: T?): T? =
            getByteArray(key, null)?.let { ParcelCodec.deserialize<Parcelable>(context, it) }?.let(type::cast) ?: defaultValue

        override fun remove(key: String) = edit { remove(key) }
        override fun clear() = edit { clear() }
    }
}
