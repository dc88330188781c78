/*
 * Returns fixed build facts: revision, build type, package name, version code and name, and debug
 * and logging flags. Only the base URL is read from BuildConfig.HOST_URL.
 */
package cn.evbetec.app.function;

import app.config.BuildConfig;

import org.jetbrains.annotations.NotNull;

/**
 * desc   : 构建信息类
 */
public final class AppConfig {

    /**
     * Built through the int constructor, which, like the no-argument one, does nothing, so every
     * instance returns the same values.
     */
    @NotNull
    public static final AppConfig INSTANCE = new AppConfig(0);

    public AppConfig() {}

    @NotNull
    public final String getRevision() {
        return "61ea64ca0d";
    }

    /**
     * 获取构建类型
     */
    @NotNull
    public final String getBuildType() {
        return "release";
    }

    @NotNull
    public final String getBaseUrl() {
        return BuildConfig.HOST_URL;
    }

    /**
     * 获取包名
     */
    @NotNull
    public final String getApplicationId() {
        return "cn.evbetec.app";
    }

    /**
     * 获取内部版本
     */
    public final int getVersionCode() {
        return 10;
    }

    /**
     * 获取版本名
     */
    @NotNull
    public final String getVersionName() {
        return "1.0";
    }

    /**
     * 是否为 Debug 模式
     */
    public final boolean isDebug() {
        // Both this flag and isLogEnabled are fixed at false, so any caller that branches on them
        // takes the non-debug path.
        return false;
    }

    public final boolean isLogEnabled() {
        return false;
    }

    public AppConfig(int i) {}
}
