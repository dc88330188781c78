package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

/** Stand-in for the ByteDance conversion SDK (not served, ad/analytics): nothing is reported. */
public final class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {}

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {}
}
