/*
 * Base activity that ties layout setup, title bar lookup, status bar styling, a counted loading
 * dialog and HTTP callbacks to the activity lifecycle. onCreate calls initActivity, which runs
 * initLayout, then initView, then initData, so subclass view code can rely on the content view and
 * title bar already being in place. onHttpStart and onHttpEnd drive showDialog and hideDialog,
 * which share dialogCount so overlapping requests keep a single dialog up until the last one ends.
 * Most remaining overrides only route to the default methods of the action interfaces through
 * explicit super calls.
 */
package cn.evbetec.app.core

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.ui.dialog.WaitDialog
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.base.R
import com.hjq.base.action.HandlerAction
import com.hjq.base.action.TitleBarAction
import com.hjq.base.action.ToastAction
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import org.greenrobot.eventbus.EventBus

abstract class AppActivity : AppCompatActivity() ,ToastAction,HandlerAction,TitleBarAction,OnHttpListener<Any>{

    /**
     * Built on first use by getStatusBarConfig and reused afterwards.
     */
    private var immersionBar:ImmersionBar? = null
    private var dialog: BaseDialog? = null
    /**
     * Count of showDialog calls not yet matched by hideDialog; it never drops below zero because
     * hideDialog only decrements a positive value.
     */
    private var dialogCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here whatever the count: hideDialog does nothing once the activity is finishing.
        if (isShowDialog()) {
            dialog!!.dismiss();
        }
        dialog = null;
    }

    open fun createStatusBarConfig(): ImmersionBar {
        return ImmersionBar.with(this)
            .statusBarDarkFont(isStatusBarDarkFont())
            .navigationBarColor(R.color.white)
            .autoDarkModeEnable(true,0.2f)
    }
    /**
     * createStatusBarConfig runs at most once per activity instance, so an override of it is not
     * re-evaluated on later calls.
     */
    open fun getStatusBarConfig(): ImmersionBar {
        if (immersionBar == null) {
             immersionBar = createStatusBarConfig()
        }
        return immersionBar!!
    }
    open fun isStatusBarEnabled(): Boolean {
        return true;
    }

    open fun isStatusBarDarkFont(): Boolean {
        return true;
    }

    open fun initActivity() {
        initLayout()
        initView()
        initData()
    }

    open fun getContentView(): ViewGroup? {
        return findViewById<ViewGroup>(android.R.id.content)
    }

    /**
     * Stays null when the content view holds no TitleBar, in which case each getTitleBar call
     * searches again.
     */
    var _titleBar:TitleBar? = null


    /**
     * Searches the content view through obtainTitleBar, so a call made before setContentView can
     * find nothing.
     */
    override fun getTitleBar(): TitleBar? {
        if (_titleBar == null) {
            _titleBar = obtainTitleBar(getContentView())
        }
        return _titleBar
    }


    /**
     * The text goes only to the title bar and super is not called, so with no title bar the title
     * is dropped.
     */
    override fun setTitle(title: CharSequence?) {
        getTitleBar()?.setTitle(title)
    }

    override fun setTitle(id: Int) {
        // Assigning the title property calls setTitle(CharSequence), so resource titles also end
        // up on the title bar.
        title = getString(id);
    }
    abstract fun getLayoutId():Int;
    abstract fun initView();
    abstract fun initData();

    /**
     * A layout id of zero or less skips setContentView. The activity is set as the title bar's
     * listener, which makes a left click call onBackPressed.
     */
    open fun initLayout(){
        if (getLayoutId() > 0) {
            setContentView(getLayoutId())
        }
        val titleBar = getTitleBar()
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this)
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }


    override fun toast(id: Int) {
       super<ToastAction>.toast(id);
    }

    override fun toast(text: CharSequence?) {
        super<ToastAction>.toast(text);
    }

    override fun toast(`object`: Any?) {
        super<ToastAction>.toast(`object`);
    }

    override fun onLeftClick(titleBar: TitleBar) {
        onBackPressed()
    }

    open fun isShowDialog(): Boolean {
        return dialog != null && dialog!!.isShowing();
    }


    /**
     * The count rises at once, but the dialog only appears after 300 ms. For example, a request
     * starting at 0 ms and ending at 120 ms returns the count to 0, so the delayed check returns
     * and no dialog flashes.
     */
    open fun showDialog() {
        if (isFinishing || isDestroyed) {
            return
        }
        dialogCount ++
        postDelayed({

            // The state is checked again because hideDialog or finishing may happen during the
            // delay.
            if (dialogCount <= 0 || isFinishing || isDestroyed) {
                return@postDelayed
            }
            // One dialog is created and reused for the activity's life. It is not cancelable, so
            // back presses cannot dismiss it while requests run.
            if (dialog == null) {
                dialog = WaitDialog.Builder(this)
                        .setCancelable(false)
                        .create()
            }
            if (!dialog!!.isShowing) {
                dialog!!.show();
            }
        }, 300)
    }

    /**
     * With two requests open the count is 2: the first end leaves 1 and returns, and the second
     * end reaches 0 and dismisses.
     */
    open fun hideDialog() {
        if (isFinishing || isDestroyed) {
            return
        }
        if (dialogCount > 0) {
            dialogCount --
        }
        if (dialogCount != 0) {
            return
        }
        if (dialog != null && dialog!!.isShowing()) {
            dialog!!.dismiss();
        }
    }

    /**
     * Only HttpData results show their message; other result types produce no feedback.
     */
    override fun onHttpSuccess(result: Any) {
        if (result is HttpData<*>) {
            toast(result.message)
        }
    }

    override fun onHttpFail(throwable: Throwable) {
       // A fixed fallback text is used when the throwable has no message.
       toast(throwable.message ?: "未知错误")
    }

    override fun onHttpStart(api: IRequestApi) {
        showDialog()
    }

    override fun onHttpEnd(api: IRequestApi) {
        hideDialog()
    }

    override fun postAtTime(r: Runnable, uptimeMillis: Long): Boolean {
       return super<HandlerAction>.postAtTime(r, uptimeMillis)
    }

    override fun getHandler(): Handler {
        return super<HandlerAction>.getHandler();
    }

    override fun removeCallbacks() {
        super<HandlerAction>.removeCallbacks()
    }

    /**
     * showDialog's delayed runnable is posted through here.
     */
    override fun postDelayed(r: Runnable, delayMillis: Long): Boolean {
       return super<HandlerAction>.postDelayed(r, delayMillis)

    }

    override fun post(r: Runnable): Boolean {
       return super<HandlerAction>.post(r)
    }

    override fun removeCallbacks(r: Runnable) {
        super<HandlerAction>.removeCallbacks(r)
    }

    override fun setLeftIcon(drawableId: Int) {
        super<TitleBarAction>.setLeftIcon(drawableId)
    }

    override fun setLeftIcon(drawable: Drawable?) {
        super<TitleBarAction>.setLeftIcon(drawable)
    }

    override fun setLeftTitle(id: Int) {
        super<TitleBarAction>.setLeftTitle(id)
    }

    override fun setLeftTitle(text: CharSequence?) {
        super<TitleBarAction>.setLeftTitle(text)
    }

    override fun setRightIcon(drawableId: Int) {
        super<TitleBarAction>.setRightIcon(drawableId)
    }

    override fun setRightIcon(drawable: Drawable?) {
        super<TitleBarAction>.setRightIcon(drawable)
    }

    override fun setRightTitle(id: Int) {
        super<TitleBarAction>.setRightTitle(id)
    }

    override fun setRightTitle(text: CharSequence?) {
        super<TitleBarAction>.setRightTitle(text)
    }

    override fun obtainTitleBar(viewGroup: ViewGroup?): TitleBar? {
        return super<TitleBarAction>.obtainTitleBar(viewGroup)
    }

    /**
     * The guard allows repeated calls, since registering the same subscriber twice makes EventBus
     * throw.
     */
    fun registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering is skipped when the activity was never registered, so it can be called
     * unconditionally in teardown.
     */
    fun unregisterEventBus(){
        if (!EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().unregister(this);
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRightClick(titleBar: TitleBar) {
        super<TitleBarAction>.onRightClick(titleBar);
    }

    override fun onTitleClick(titleBar: TitleBar) {
        super<TitleBarAction>.onTitleClick(titleBar);
    }
}
