package cn.evbetec.app.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.base.action.TitleBarAction

/**
 * Fragment with a TitleBar in its layout; when the status bar is enabled it is drawn immersive and the
 * title bar is kept clear of it.
 */
abstract class TitleBarFragment<A : AppActivity> : AppFragment<A>(), TitleBarAction {

    private var bar: TitleBar? = null

    override fun getTitleBar(): TitleBar? {
        if (bar == null) {
            // Null before the view exists. A null result is not cached, so the lookup repeats.
            bar = obtainTitleBar(view as? ViewGroup)
        }
        return bar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set up before super.onViewCreated, so the bar is ready when initView runs.
        getTitleBar()?.let {
            it.setOnTitleBarListener(this)
            if (isStatusBarEnabled()) {
                ImmersionBar.setTitleBar(this, it)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a rebuilt view gets a fresh lookup instead of the old bar.
        bar = null
    }

    open fun isStatusBarEnabled(): Boolean = false
}
