/*
 * Settings screen that shows the cache size, flips an auto-login switch, opens account removal,
 * clears the memory and disk caches, and logs out. Views are looked up lazily by id and may be
 * null, so every use goes through a safe call. One onClick routes all taps by comparing the
 * clicked view with each bar. Logout asks for confirmation in a dialog and sends a logout request.
 * Only when that request ends does it call the view model's logout, finish the tracked activities
 * and exit the process.
 */
package cn.evbetec.app.ui.activity.setting

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.http.api.PlayerUser_Logout
import cn.evbetec.app.http.glide.GlideApp
import cn.evbetec.app.http.model.HttpData
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.dialog.MessageDialog
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.util.ActivityManager
import com.hjq.widget.util.CacheDataManager
import com.hjq.widget.view.SwitchButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivity : AppActivity(),
    SwitchButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * SettingViewModelFactory creates the view model the first time viewModel is read. The only
     * such read here is in the logout callback.
     */
    private val viewModel: SettingViewModel by viewModels { SettingViewModelFactory() }
    /**
     * The lookup runs on first access and its result is cached, including null. It therefore has
     * to happen after the layout is set, or the null sticks.
     */
    private val autoSwitchView: SwitchButton? by lazy {
        findViewById(R.id.sb_setting_switch)
    }
    private val sbRemoveAccount: SettingBar? by lazy {
        findViewById(R.id.sb_setting_remove_account)
    }
    private val sbAutoLogin: SettingBar? by lazy {
        findViewById(R.id.sb_setting_auto)
    }
    internal val sbCleanCache: SettingBar? by lazy {
        findViewById(R.id.sb_setting_cache)
    }
    private val sbExit: SettingBar? by lazy {
        findViewById(R.id.sb_setting_exit)
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity
    }

    override fun initData() {
        // Shows the current cache size as the bar's right-hand text. The same call refreshes it
        // after clearing.
        sbCleanCache?.setRightText(CacheDataManager.getTotalCacheSize(this))
    }

    override fun initView() {
        autoSwitchView?.setOnCheckedChangeListener(this)
        sbRemoveAccount?.setOnClickListener(this)
        sbCleanCache?.setOnClickListener(this)
        sbAutoLogin?.setOnClickListener(this)
        sbExit?.setOnClickListener(this)
    }

    override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
        // Only echoes the new state in a toast. The choice is not stored here.
        toast(checked)
    }

    override fun onClick(view: View) {
        if(view == sbRemoveAccount){
            startActivity(Intent(this, RemoveAccountActivity::class.java))
        }else if (view == sbAutoLogin){
            // Tapping the auto-login row flips the switch, so the whole row works as one toggle.
            if(autoSwitchView !== null){
                autoSwitchView!!.setChecked(!autoSwitchView!!.isChecked())
            }
        } else if (view == sbCleanCache){
            // Glide requires clearMemory on the main thread, which is why it runs here.
            // clearDiskCache must run off the main thread, so it goes in the IO coroutine below.
            GlideApp.get(this).clearMemory()
            // lifecycleScope cancels this job if the activity is destroyed, and the size refresh
            // is then skipped.
            lifecycleScope.launch(Dispatchers.IO) {
                CacheDataManager.clearAllCache(this@SettingActivity)
                GlideApp.get(this@SettingActivity).clearDiskCache()
                // Refresh the displayed cache size on the main thread
                withContext(Dispatchers.Main) {
                    sbCleanCache?.setRightText(CacheDataManager.getTotalCacheSize(this@SettingActivity))
                }
            }
        } else if (view == sbExit) {
            MessageDialog.Builder(this)
                .setTitle(getString(R.string.tips_logout))
                .setMessage("是否退出?")
                .setConfirm(getString(R.string.widget_common_confirm))
                .setCancel(getString(R.string.widget_common_cancel))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        EasyHttp.get(this@SettingActivity).api(PlayerUser_Logout())
                            .request(object : HttpCallbackProxy<HttpData<Any>>(null) {
                                // onHttpEnd runs after the request finishes whether it succeeded
                                // or failed. Local logout therefore proceeds even when the server
                                // call fails.
                                override fun onHttpEnd(api: IRequestApi) {
                                    // Local state is cleared first, then every tracked activity is
                                    // finished, and only then is the process ended.
                                    viewModel.logout()
                                    ActivityManager.getInstance().finishAllActivities()
                                    Runtime.getRuntime().exit(0)
                                    toast("已退出")
                                }
                            })
                    }

                    // Cancelling takes no further action.
                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        }
    }
}
