package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the ByteDance AppLog SDK (not served, ad/analytics): events go nowhere. */
public final class AppLog {

    private static final AppLog INSTANCE = new AppLog();

    private AppLog() {}

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {}

    public static void init(Context context, InitConfig config) {}

    public static void onEventV3(String event, JSONObject params) {}
}
