package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/** Stand-in for MMKV, whose native core does not load on the JVM: initialize makes the storage folder. */
public final class MMKV {

    private MMKV() {}

    /** @return the root folder (files/mmkv) */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
