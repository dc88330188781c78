/*
 * Shows the intent's URL in an X5WebView. A progress bar hides at 100, pull-to-refresh reloads the
 * page, the page title becomes the screen title, and Back walks the web history before leaving.
 * initView wires the chrome client and the refresh listener, and initData loads the URL. The
 * bridge flag decides whether the bridge's JavaScript interface stays registered and whether JS
 * prompts go to the view's own chrome client.
 */
package cn.evbetec.app.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import zw.jsbridge.core.BridgeTiny
import zw.jsbridge.ui.X5WebView

/**
 * The in-app browser. start(context, url, true) is for the app's own pages: only they get the
 * JavaScript bridge.
 */
class BrowserActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_URL = "url"
        private const val INTENT_KEY_BRIDGE = "bridge"

        fun start(context: Context, url: String) = start(context, url, false)

        fun start(context: Context, url: String, bridge: Boolean) {
            val intent = Intent(context, BrowserActivity::class.java)
                .putExtra(INTENT_KEY_URL, url).putExtra(INTENT_KEY_BRIDGE, bridge)
            // A non-Activity context, such as the application, has no task to join, so NEW_TASK is
            // needed to start the activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy lookups run on first use, after the layout has been set.
     */
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.pb_browser_progress) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.sl_browser_refresh) }
    private val webView by lazy { findViewById<X5WebView>(R.id.wv_browser_view) }

    override fun getLayoutId() = R.layout.browser_activity

    override fun initView() {
        val bridge = intent.getBooleanExtra(INTENT_KEY_BRIDGE, false)
        // Without the bridge, the BridgeTiny.NAME interface is removed so page script cannot call
        // it.
        if (!bridge) webView.removeJavascriptInterface(BridgeTiny.NAME)
        // This client replaces the view's own, which is why the overrides below forward prompts
        // and file choosers to webView.chromeClient by hand.
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                // Ends the refresh spinner whenever a load finishes, whether a pull started it or
                // not.
                if (newProgress == 100) refreshLayout.finishRefresh()
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!title.isNullOrEmpty()) setTitle(title)
            }

            // With the bridge off, prompts get the default handling instead of going to the view's
            // client.
            override fun onJsPrompt(v: WebView?, u: String?, m: String?, d: String?, r: JsPromptResult?) =
                if (bridge) webView.chromeClient.onJsPrompt(v, u, m, d, r) else super.onJsPrompt(v, u, m, d, r)

            // File choosers are forwarded whether or not the bridge is on.
            override fun onShowFileChooser(v: WebView?, c: ValueCallback<Array<Uri>>?, p: FileChooserParams?) =
                webView.chromeClient.onShowFileChooser(v, c, p)
        })
        refreshLayout.setOnRefreshListener { webView.reload() }
    }

    override fun initData() {
        intent.getStringExtra(INTENT_KEY_URL)?.let { webView.loadUrl(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands activity results, such as a picked file, on to the web view.
        webView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        webView.destroy()
        super.onDestroy()
    }
}
