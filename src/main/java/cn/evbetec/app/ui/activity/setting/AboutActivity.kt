/*
 * Shows the about screen: the version bar displays text collected from the view model, and taps on
 * the bars open web pages in BrowserActivity or count towards a hidden three-tap toast. initData
 * loads the version and starts collecting it, and initView routes every bar to the single onClick
 * dispatcher. A main-thread handler zeroes the tap counter after a delay, and onDestroy cancels
 * any reset still pending.
 */
package cn.evbetec.app.ui.activity.setting

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.function.Log2
import cn.evbetec.app.ui.activity.BrowserActivity
import com.hjq.widget.layout.SettingBar
import kotlinx.coroutines.launch
import zw.jsbridge.Bridger

class AboutActivity : AppActivity(), View.OnClickListener {

    /**
     * The factory is given the application context, so the view model, which survives
     * configuration changes, keeps no reference to this activity.
     */
    private val viewModel by viewModels<AboutViewModel> { AboutViewModelFactory(applicationContext) }
    private var versionClickCount = 0 // 记录点击次数
    private val handler = Handler(Looper.getMainLooper())
    private val resetRunnable = Runnable {
        versionClickCount = 0
    }
    /**
     * Internal rather than private so VersionTextCollector can set its right text.
     */
    internal val sbVersion: SettingBar by lazy { findViewById(R.id.sb_version) }
    private val sbVersionUpdate: SettingBar by lazy { findViewById(R.id.sb_version_update) }
    private val sbUserAgreement: SettingBar by lazy { findViewById(R.id.sb_user_agreement) }
    private val sbPrivacyPolicy: SettingBar by lazy { findViewById(R.id.sb_privacy_policy) }
    private val llCopyright: ViewGroup by lazy { findViewById(R.id.ll_copyright) }

    override fun getLayoutId(): Int {
        //这个页面的XML视图布局文件
        return R.layout.about_activity
    }


    override fun initData() {
        // 加载应用版本
        viewModel.loadAppVersion()
        lifecycleScope.launch {

            // StateFlow hands over its current value first, so the bar gets the empty initial
            // string before the loaded version; collection stops when lifecycleScope is cancelled.
            viewModel.version.collect(VersionTextCollector(this@AboutActivity))
        }
    }

    override fun initView() {
        sbVersion.setOnClickListener(this)
        sbVersionUpdate.setOnClickListener(this)
        sbUserAgreement.setOnClickListener(this)
        sbPrivacyPolicy.setOnClickListener(this)
        llCopyright.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            sbVersion -> { // 连续点击3次显示渠道号
                // Example: taps at 0, 0.4 and 0.8 seconds reach 3 before the first reset fires at
                // 1.0 s, so the toast shows; slower taps are zeroed first.
                versionClickCount++
                if (versionClickCount == 3) {

                    Bridger.packageChannel
                    Log2.log("channelProvider,channelNumber = huawei,1")
                    toast("当前版本：${sbVersion.rightText} 渠道号：huawei 1")

                    versionClickCount = 0 // 重置计数器
                } else {
                    // 设置1秒后重置计数（防止短时间内需要精确快速点击）
                    handler.postDelayed(resetRunnable, 1000)
                }
            }

            sbVersionUpdate -> {
            }

            sbUserAgreement -> {
                // 启动用户协议WebActivity
                BrowserActivity.start(this, BuildConfig.HOST_URL + "/#/agreement");
            }

            sbPrivacyPolicy -> {
                // 启动隐私政策WebActivity
                BrowserActivity.start(this, BuildConfig.HOST_URL + "/#/agreement");
            }

            llCopyright -> {

                BrowserActivity.start(this, "https://beian.miit.gov.cn/");

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending reset so it cannot run after the activity is destroyed.
        handler.removeCallbacks(resetRunnable)
    }
}
