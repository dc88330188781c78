/*
 * Sets up the JS bridge layer in a singleton. It stores the Application and an optional download
 * channel, initializes MMKV and KVCache storage, and starts the X5/TBS web kernel. It then
 * registers each named handler with Bridge. Callers use one of the two init overloads. The
 * two-argument one records the channel first and then runs the same path, so application and
 * packageChannel can be read from here afterwards.
 */
package zw.jsbridge

import android.app.Application
import com.king.kvcache.KVCache
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import zw.jsbridge.bridgehandler.AppPrivacyBridgeHandler
import zw.jsbridge.bridgehandler.GetAppInfoBridgeHandler
import zw.jsbridge.bridgehandler.GetAppInfoPrivacyBridgeHandler
import zw.jsbridge.bridgehandler.GetByteDanceEventBridgeHandler
import zw.jsbridge.bridgehandler.GetByteDancePurchaseEventBridgeHandler
import zw.jsbridge.bridgehandler.GetByteDanceRegisterEventBridgeHandler
import zw.jsbridge.bridgehandler.GetChannelBridgeHandler
import zw.jsbridge.bridgehandler.NotificationAuthBridgeHandler
import zw.jsbridge.bridgehandler.NotificationClearBridgeHandler
import zw.jsbridge.bridgehandler.NotificationMessageBridgeHandler
import zw.jsbridge.bridgehandler.NotificationSendBridgeHandler
import zw.jsbridge.bridgehandler.OpenBlankTargetBridgeHandler
import zw.jsbridge.bridgehandler.OpenLinkBridgeHandler
import zw.jsbridge.bridgehandler.OpenSettingsBridgeHandler
import zw.jsbridge.bridgehandler.SaveImageBridgeHandler
import zw.jsbridge.bridgehandler.SetThemeBridgeHandler
import zw.jsbridge.bridgehandler.ShareBridgeHandler
import zw.jsbridge.bridgehandler.ToastBridgeHandler
import zw.jsbridge.core.Bridge
import zw.jsbridge.core.BuildConfig

object Bridger {
    /**
     * Assigned only inside init. Reading it before init throws
     * UninitializedPropertyAccessException, and initX5 depends on it already being set.
     */
    lateinit var application: Application
        private set

    /**
     * Starts as two empty strings and keeps them unless the two-argument init or a direct
     * assignment replaces it.
     */
    var packageChannel: PackageChannel = PackageChannel("", "")

    fun init(
        context: Application,
        packageChannel: PackageChannel
    ) {
        // The channel is stored before delegating, so it is already set when the handlers are
        // registered.
        this.packageChannel = packageChannel
        init(context)
    }

    fun init(
        context: Application
    ) {
        // Must come first, because initX5 passes application to QbSdk and would fail on the
        // uninitialized lateinit otherwise.
        this.application = context
        // This BuildConfig is the one from zw.jsbridge.core, so logging follows that module's
        // build type rather than the app's.
        if (BuildConfig.DEBUG) {
            Bridge.openLog()
        }
        // 初始化 MMKV
        MMKV.initialize(context)
        //KVCache 初始化
        KVCache.initialize(context, "MMKVCache")
        // TBS 初始化
        initX5()
        // Handlers are registered last, after storage and the web kernel setup have been started.
        initJsBridgeHandler()
    }

    /**
     * Each handler is a fresh instance registered under its own string name, and every name in
     * this block is distinct.
     */
    private fun initJsBridgeHandler() {
        with(Bridge) {
            registerHandler("toast", ToastBridgeHandler())
            //获取下载渠道
            registerHandler("getChannel", GetChannelBridgeHandler())
            //设置主题
            registerHandler("setTheme", SetThemeBridgeHandler())
            //app信息
            registerHandler("getAppInfo", GetAppInfoBridgeHandler())
            //app隐私信息
            registerHandler("getAppInfoPrivacy", GetAppInfoPrivacyBridgeHandler())
            //保存图片
            registerHandler("saveImage", SaveImageBridgeHandler())
            //分享
            registerHandler("share", ShareBridgeHandler())
            //打开链接
            registerHandler("openLink", OpenLinkBridgeHandler())
            //应用内部的浏览器跳转
            registerHandler("openBlankTarget", OpenBlankTargetBridgeHandler())
            //消息推送的监听
            registerHandler("notifyMessage", NotificationMessageBridgeHandler())
            //清理推送消息通知
            registerHandler("notifyClear", NotificationClearBridgeHandler())
            //授权推送消息通知
            registerHandler("notifyAuth", NotificationAuthBridgeHandler())
            //发送推送消息通知
            registerHandler("notifySend", NotificationSendBridgeHandler())
            //用户隐私协议和服务
            registerHandler("appPrivacy", AppPrivacyBridgeHandler())
            //跳转对应界面的设置
            registerHandler("openSettings", OpenSettingsBridgeHandler())
            //注册事件
            registerHandler("getByteDanceRegisterEvent", GetByteDanceRegisterEventBridgeHandler())
            //购买事件
            registerHandler("getByteDancePurchaseEvent", GetByteDancePurchaseEventBridgeHandler())
            registerHandler("getByteDanceEvent", GetByteDanceEventBridgeHandler())
        }
    }

    private fun initX5() {
        // The callback only logs whether the X5 view kernel loaded. onCoreInitFinished does
        // nothing, so no code here waits on either result.
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。

                BridgeLogger.d(" onViewInitFinished is $arg0")
            }

            override fun onCoreInitFinished() {}
        }
        // x5内核初始化接口
        QbSdk.initX5Environment(application, cb)
        //非wifi情况下，主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true)
        // A LinkedHashMap keeps both settings in insertion order when handed to initTbsSettings.
        val map: MutableMap<String, Any> =
            LinkedHashMap()
        //TBS内核首次使用及加载失败使用系统内核，后续采用TBS内核
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
    }
}
