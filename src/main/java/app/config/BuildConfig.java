package app.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    /** Server address; the system property evbetec.host overrides it at run time. */
    public static final String HOST_URL = System.getProperty("evbetec.host", "https://service.example");
    public static final String VERSION_NAME = "1.0"; // 版本名称
    public static final int VERSION_CODE = 10; // 版本代码
    public static final String APP_VERSION_NAME = "1.0";
    public static final int APP_VERSION_CODE = 10;
    public static final String APP_DOUYINID = "";
    public static final String APP_ID = "com.sample.app"; // 应用ID
    public static final String APP_NAME = "示例应用"; // 应用名称
    public static final String APP_SHORTID = "sample"; // 应用标识
    public static final String BUILD_TYPE = "release";//编译类型
    public static final String APP_CHANNEL_PROVIDER = "huawei";//应用渠道
    public static final String APP_CHANNEL_PROVIDER_NUMBER = "1";//渠道号
    public static final boolean LOG_ENABLE = false;//日志输出
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";//腾讯日志平台APPID

    public static final String APPCHANNEL_PROVIDER = "huawei";
    public static final String APPCHANNEL_PROVIDER_NUMBER = "1"; // 渠道号
    public static final String APPLICATION_ID = "com.sample.app";
}
