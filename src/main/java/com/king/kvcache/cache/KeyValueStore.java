/*
 * Declares a typed key-value store keyed by non-null strings. Nine put overloads accept nullable
 * values, and typed getters read them back, most of them with a fallback default. The remove and
 * clear methods drop entries.
 */
package com.king.kvcache.cache;

import android.os.Parcelable;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyValueStore {
    /**
     * Boxed parameter types let callers pass null for any value type.
     */
    void put(@NotNull String key, @Nullable Set<String> value);

    void put(@NotNull String key, @Nullable Boolean value);

    void put(@NotNull String key, @Nullable Double value);

    void put(@NotNull String key, @Nullable Float value);

    void put(@NotNull String key, @Nullable Integer value);

    void put(@NotNull String key, @Nullable Long value);

    void put(@NotNull String key, @Nullable Parcelable value);

    void put(@NotNull String key, @Nullable String value);

    void put(@NotNull String key, @Nullable byte[] value);

    /**
     * Primitive getters cannot return null, so each one takes a primitive default.
     */
    boolean getBoolean(@NotNull String key, boolean defaultValue);

    double getDouble(@NotNull String key, double defaultValue);

    float getFloat(@NotNull String key, float defaultValue);

    int getInt(@NotNull String key, int defaultValue);

    long getLong(@NotNull String key, long defaultValue);

    /**
     * The Class argument gives implementations the concrete type to rebuild, and this overload
     * takes no default yet may return null.
     */
    @Nullable
    <T extends Parcelable> T getParcelable(@NotNull String key, @NotNull Class<T> type);

    @Nullable
    <T extends Parcelable> T getParcelable(@NotNull String key, @NotNull Class<T> type, @Nullable T defaultValue);

    @Nullable
    String getString(@NotNull String key, @Nullable String defaultValue);

    @Nullable
    Set<String> getStringSet(@NotNull String key, @Nullable Set<String> defaultValue);

    @Nullable
    byte[] getByteArray(@NotNull String key, @Nullable byte[] defaultValue);

    void remove(@NotNull String key);

    /**
     * Declared to throw InterruptedException, so callers must catch or propagate it.
     */
    void clear() throws InterruptedException;
}
