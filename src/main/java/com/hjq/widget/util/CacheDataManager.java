/*
 * Measures and empties the app's internal and external cache directories by walking their file
 * trees recursively. A directory that is absent, null included, counts as zero bytes and is
 * skipped when clearing.
 */
package com.hjq.widget.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** The app's own widget module: size and clearing of the app's cache directories. */
public final class CacheDataManager {

    private CacheDataManager() {}

    public static String getTotalCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles returns null for a plain file, so its own length is counted; a non-null array
        // means a directory whose children are summed.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /** Deletes what the directory holds and keeps the directory itself. */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The children go first, because File.delete fails on a directory that still holds
            // entries. A failed delete is ignored.
            clear(child);
            child.delete();
        }
    }
}
