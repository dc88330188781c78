/*
 * Hosts an X5 WebView screen that loads the URL from the launching intent and shows a title in a
 * centered toolbar TextView. initView closes the screen with a toast when the X5URL extra is null
 * or empty; otherwise it loads that URL and installs a chrome client. The client shows the page's
 * own title only when the X5TITLE extra is absent or empty. The toolbar's back arrow and the back
 * key both walk the web history before leaving, and activity results are passed on to the web
 * view.
 */
package zw.jsbridge.ui

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.hjq.base.BaseActivity
import cn.evbetec.app.ext.Toasts
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import zw.jsbridge.BridgeLogger
import zw.jsbridge.core.R

open class X5WebViewActivity : BaseActivity(){
    companion object {
       /**
        * Intent extra keys read by this screen; callers put the page URL and the optional title
        * under them.
        */
       const val  X5URL = "WEBVIEW_URL"
       const val X5TITLE = "WEBVIEW_TITLE"
    }

    private val mToolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val mToolbarTitle by lazy { findViewById<TextView>(R.id.toolbar_title) }
    private val mX5WebView by lazy { findViewById<X5WebView>(R.id.x5Webview) }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initData() {
        val url: String? = intent.getStringExtra(X5URL)
        url?.let {
            mX5WebView?.loadUrl(it)
        }
        val title: String? = intent.getStringExtra(X5TITLE)
        // A missing or empty title leaves the toolbar text blank until the page reports its own
        // title.
        if (title != null && title.isNotEmpty()) {
            setActionBarTitle(title)
        }
    }

    override fun initView() {
        intent?.let {
            val url = it.getStringExtra(X5URL)
            if (url != null && url.isNotEmpty()) {
                initX5Webview(url)
            } else {
                Toasts.show("访问链接为空")
                finish()
            }
        }

        setSupportActionBar(mToolbar)
        mToolbar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mToolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    fun initX5Webview(url: String? = null) {
        BridgeLogger.i("initX5WebView...")

        mX5WebView?.loadUrl(url)
        mX5WebView?.settingsExtension?.setUseQProxy(true)
        mX5WebView?.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: com.tencent.smtt.sdk.WebView?, title: String) {
                super.onReceivedTitle(view, title)

                // 未传入标题时使用页面标题
                val titleStr = intent.getStringExtra(X5TITLE)
                if (titleStr == null || titleStr.isEmpty()) {
                    setActionBarTitle(title)
                }
                Log.d("WebViewTitle", "Title: $title")
            }

            // Setting a new chrome client replaces the web view's own one, so prompt and file
            // chooser calls are forwarded to its chromeClient; the !! throws if the view is
            // missing from the layout.
            override fun onJsPrompt(v: WebView?, u: String?, m: String?, d: String?, r: JsPromptResult?) =
                mX5WebView!!.chromeClient.onJsPrompt(v, u, m, d, r)

            override fun onShowFileChooser(v: WebView?, c: ValueCallback<Array<Uri>>?, p: FileChooserParams?) =
                mX5WebView!!.chromeClient.onShowFileChooser(v, c, p)

        })
    }

    override fun onBackPressed() {
        // After following two links, two presses go back through those pages, and a third press
        // closes the screen.
        if (mX5WebView?.canGoBack() == true) {
            mX5WebView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mX5WebView?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 设置 Toolbar 的标题
     */
    fun setActionBarTitle(title: String) {
        // Clears the toolbar's built-in title so only the centered TextView shows the text.
        mToolbar?.setTitle("")
        mToolbarTitle?.text = title
        mToolbarTitle?.gravity = Gravity.CENTER_HORIZONTAL
    }

}
