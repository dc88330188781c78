package zw.jsbridge.ui

import android.view.View
import androidx.core.view.WindowInsetsCompat
import zw.jsbridge.util.openUrlWithSystemBrowser

/**
 * Opened from a notifySend notification (extras title, content, url, openUrlInApp): the url in the
 * bridge web view or the system browser; without a url it brings the app forward.
 */
class MainWebViewActivity : X5WebViewActivity() {
    companion object {
        @JvmStatic
        fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Pads for all system bars and consumes the insets, so children receive none.
            return WindowInsetsCompat.CONSUMED
        }
    }

    override fun initView() {
        val url = intent.getStringExtra("url")
        // openUrlInApp defaults to true, so a url without the flag opens in the app.
        if (!url.isNullOrEmpty() && intent.getBooleanExtra("openUrlInApp", true)) {
            intent.putExtra(X5URL, url).putExtra(X5TITLE, intent.getStringExtra("title"))
            return super.initView()
        }
        if (url.isNullOrEmpty()) {
            // If the package has no launch intent, nothing starts; the activity still finishes.
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        } else {
            openUrlWithSystemBrowser(this, url)
        }
        finish()
    }
}
