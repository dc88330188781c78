package zw.jsbridge.core;

/** Build flags of the bridge core: it is built with the app. */
public final class BuildConfig {
    public static final boolean DEBUG = app.config.BuildConfig.DEBUG;
}
