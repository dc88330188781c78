package com.bytedance.ads.convert.hume.readapk;

import android.content.Context;

/** Stand-in for the ByteDance channel reader (not served): there is no channel-stamped APK here, so no channel. */
public final class HumeSDK {

    private HumeSDK() {}

    public static String getChannel(Context context) {
        return "";
    }
}
