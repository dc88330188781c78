/*
 * Configures the process-wide libraries and SDKs when the application starts and keeps a static
 * reference to the instance. onCreate first calls initLibraries, which stores INSTANCE and sets up
 * the event bus, title bar style, refresh layout defaults, toasts, activity tracking, key-value
 * storage, networking, JSON fault handling, logging and a network-loss callback. It then calls
 * initSdks, which starts push and the bridge only when UserSession allows it, and always assigns
 * Bridger.packageChannel. The other channel helpers each assign Bridger.packageChannel in their
 * own way. The class also serves as a ViewModelStoreOwner with a single store, and passes memory
 * pressure on to Glide.
 */
package cn.evbetec.app.core

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import cn.evbetec.app.R
import cn.evbetec.app.function.AppConfig
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.NetConfig
import cn.evbetec.app.http.glide.GlideApp
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.other.AppRefreshFooter
import cn.evbetec.app.other.AppTitleBarStyle
import cn.evbetec.app.other.AppToastStyle
import cn.evbetec.app.other.FileLineDebugTree
import cn.evbetec.app.other.ToastInterceptor
import app.config.SubscriberIndex
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.hume.readapk.HumeSDK
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.hjq.bar.TitleBar
import com.hjq.gson.factory.GsonFactory
import com.hjq.gson.factory.ParseExceptionCallback
import com.hjq.toast.Toaster
import com.hjq.widget.util.ActivityManager
import com.igexin.sdk.PushManager
import com.king.kvcache.KVCache
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV
import com.zx.sdk.api.ZXManager
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import zw.jsbridge.Bridger
import zw.jsbridge.PackageChannel

class AppApplication : Application(),ViewModelStoreOwner {

    /**
     * A single store per application instance, created on first access through either
     * viewModelStore or getAppViewModelStore.
     */
    private val appViewModelStore: Lazy<ViewModelStore> = lazy { ViewModelStore() }

    fun getAppViewModelStore() = appViewModelStore.value

    override val viewModelStore get() = getAppViewModelStore()

    /**
     * initLibraries must come first because it sets INSTANCE, which getApplication and getContext
     * read.
     */
    override fun onCreate() {
        super.onCreate()
        initLibraries(this)
        initSdks(this)
    }


    companion object {
        /**
         * lateinit: getApplication or getContext called before initLibraries throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var INSTANCE: AppApplication

        /**
         * The default EventBus is installed with the subscriber index here, and this has to happen
         * before anything calls EventBus.getDefault(). Otherwise a plain default instance already
         * exists and installDefaultEventBus throws.
         */
        fun initLibraries(application: Application) {
            // The cast throws ClassCastException if any other Application subclass is passed in.
            INSTANCE = application as AppApplication
// 初始化 EventBus
            EventBus.builder()
                .addIndex(SubscriberIndex())
                .installDefaultEventBus()

// 设置标题栏初始化器
            TitleBar.setDefaultStyle(AppTitleBarStyle())

// 设置全局的 Header 构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> createRefreshHeader(context, layout) }
// 设置全局的 Footer 构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> createRefreshFooter(context, layout) }
// 设置全局的初始化器
            SmartRefreshLayout.setDefaultRefreshInitializer { _, layout ->
                layout.setEnableHeaderTranslationContent(true).setEnableFooterTranslationContent(true).setEnableFooterFollowWhenNoMoreData(true).setEnableLoadMoreWhenContentNotFull(false).setEnableOverScrollDrag(false)
            }

// 初始化 Toast 框架
            Toaster.init(application, AppToastStyle())
            // 设置调试模式
            Toaster.setDebugMode(AppConfig.INSTANCE.isDebug())

            // 设置拦截器
            Toaster.setInterceptor(ToastInterceptor())

// 初始化 Activity 管理类
            ActivityManager.getInstance().init(application)

// 初始化 MMKV 框架
            MMKV.initialize(application)
// 初始化 KVCache
            KVCache.initialize(application, "MMKVCache")
// 初始化网络请求框架
            NetConfig.initEasyHttp(application)
// 初始化 Json 解析容错监听
            GsonFactory.setParseExceptionCallback(GsonParseCallback())

            // The file-and-line logging tree is planted only when AppConfig enables logging, so
            // Timber calls are silent otherwise.
            if (AppConfig.INSTANCE.isLogEnabled()) Timber.plant(FileLineDebugTree())

// 注册网络监听
            ContextCompat.getSystemService(
                application,
                ConnectivityManager::class.java
            )?.registerDefaultNetworkCallback(NetworkStateCallback())
        }

        private fun createRefreshHeader(
            context: Context,
            layout: RefreshLayout
        ): RefreshHeader {
            // The pull-to-refresh spinner is tinted with the single accent colour.
            val header = MaterialHeader(context, null)
            // 设置下拉刷新主题颜色
            header.setColorSchemeColors(
                *intArrayOf(
                    ContextCompat.getColor(
                        context,
                        R.color.widget_common_accent_color
                    )
                )
            )
            return header
        }

        private fun createRefreshFooter(
            context: Context,
            layout: RefreshLayout
        ): RefreshFooter {
            return AppRefreshFooter(context)
        }

        /**
         * Registered as the default network callback for the whole process. A toast is shown on
         * loss of the default network, but only when a lifecycle-aware top activity is resumed.
         */
        class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                val topActivity = ActivityManager.getInstance().topActivity
                // When the top activity is null or not a LifecycleOwner, no toast is shown.
                if (topActivity is LifecycleOwner) {
                    // 只在当前页面处于 RESUMED 状态时提示
                    if (topActivity.lifecycle.currentState != Lifecycle.State.RESUMED) {
                        return
                    }
                    Toaster.show(R.string.common_network_error)
                }
            }
        }

        /**
         * Each of the three parse hooks joins its arguments with spaces into one string and passes
         * it to logMessage.
         */
        class GsonParseCallback : ParseExceptionCallback {
            override fun onParseObjectException(
                typeToken: TypeToken<*>,
                fieldName: String,
                jsonToken: JsonToken
            ) {
                logMessage("$typeToken $fieldName $jsonToken")
            }

            override fun onParseListItemException(
                typeToken: TypeToken<*>,
                fieldName: String,
                listItemJsonToken: JsonToken
            ) {
                logMessage("$typeToken $fieldName $listItemJsonToken")
            }

            override fun onParseMapItemException(
                typeToken: TypeToken<*>,
                fieldName: String, mapItemKey: String,
                mapItemJsonToken: JsonToken
            ) {
                logMessage("$typeToken $fieldName $mapItemKey $mapItemJsonToken")
            }

            fun logMessage(message: String) {
                // 解析异常不做输出
            }
        }


        /**
         * UserSession.isSdkInitAllowed gates only push and bridge initialisation. The package
         * channel below is assigned in either case.
         */
        fun initSdks(application: Application){
            if (UserSession.isSdkInitAllowed()) {
                //推送
                initGetuiPush(application)

                //桥
                Bridger.init(application)

            }
            if ("1".isNotEmpty()) {
              Bridger.packageChannel = PackageChannel("huawei", "1")
           } else {
              Bridger.packageChannel = PackageChannel("huawei", "1")
           }

        }

        fun initHuaweiChannel(application: Application) {
            val channelProvider = "huawei"
            val channelNumber = "1"
            // The provider and number are logged through Log2 before they are stored.
            Log2.log("channelProvider,channelNumber = $channelProvider,$channelNumber")

            if (channelNumber.isNotEmpty()) {
                Bridger.packageChannel = PackageChannel(channelProvider, channelNumber)
            } else {
                Bridger.packageChannel = PackageChannel(channelProvider, "1")
            }


        }

        /**
         * Stores the value returned for this application as the channel number under a fixed
         * provider name.
         */
        fun initKuaishouChannel(application: Application) {
            val number = a7.b_2.a(application);
            Bridger.packageChannel = PackageChannel("kuaishou", number)
        }

        /**
         * Same pattern as initKuaishouChannel, with another provider name and value source.
         */
        fun initTencentChannel(application: Application) {
            val number = n7.b_2.d(application)
            Bridger.packageChannel = PackageChannel("tencent", number)
        }

        /**
         * Returns the instance stored by initLibraries, typed as AppApplication; getContext
         * returns the same object as a Context.
         */
        fun getApplication(): AppApplication {
            return INSTANCE
        }

        fun getContext(): Context = INSTANCE

        fun initBytedanceChannel(application: Application) {

            val channel = HumeSDK.getChannel(application);
            // With no channel, an empty PackageChannel is stored and the analytics setup is
            // skipped.
            if (channel.isEmpty()) {
              Bridger.packageChannel = PackageChannel("", "")
              return
            }

            Bridger.packageChannel = PackageChannel("douyin", channel)
            Log2.log("bytedance channel --> ${Bridger.packageChannel.num}")
            if (Bridger.packageChannel.name.isNotEmpty() && Bridger.packageChannel.num.isNotEmpty()){
                if (Bridger.packageChannel.name == "douyin"){
                    // The channel number becomes the InitConfig channel. The flags below are set
                    // before AppLog.init because the config is read at init.
                    val config = InitConfig("", Bridger.packageChannel.num);
                    config.setUriConfig(0);
                    config.setImeiEnable(false);
                    config.setAutoTrackEnabled(false);
                    config.setAndroidIdEnabled(true);
                    config.setLogEnable(false);
                    AppLog.setEncryptAndCompress(true)

                    //开启玩法1.0 浏览自动追踪；
                    config.setEnablePlay(true);
                    // BDConvert is given the AppLog instance before AppLog.init is called.
                    BDConvert.getInstance().init(application, AppLog.getInstance())

                    // Auto start is turned off before the config is passed to AppLog.init.
                    config.setAutoStart(false);
                    AppLog.init(application, config)

                }
            }


        }

        fun initGetuiPush(application: Application) {
            // The SDK version is logged first; preInit is then called before initialize on the
            // same PushManager instance.
            Log2.log("Getui zx version  = ${ZXManager.getVersion()}")

            Log2.log("Getui initializing sdk...")
    // 初始化个推SDK
         PushManager.getInstance().preInit(application);
         PushManager.getInstance().initialize(application);
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Passing low-memory and trim signals to Glide lets it shrink its memory caches.
        GlideApp.get(this).onLowMemory();
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        GlideApp.get(this).onTrimMemory(level);
    }
}
