package com.bytedance.applog;

/** Stand-in for the ByteDance AppLog SDK (not served, ad/analytics): the settings are not used. */
public class InitConfig {

    public InitConfig(String appId, String channel) {}

    public void setUriConfig(int config) {}

    public void setImeiEnable(boolean enable) {}

    public void setAutoTrackEnabled(boolean enabled) {}

    public void setAndroidIdEnabled(boolean enabled) {}

    public void setLogEnable(boolean enable) {}

    public void setEnablePlay(boolean enable) {}

    public void setAutoStart(boolean autoStart) {}
}
