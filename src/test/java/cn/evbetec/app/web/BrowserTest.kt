/*
 * Opens the in-app browser twice through BrowserActivity.start. The first time, with only a url,
 * it loads the page with no bridge interface, and it drives progress and title through the chrome
 * client. The second time, with a true flag, the loaded page does get the BridgeTiny interface.
 */
package cn.evbetec.app.web

import android.view.View
import android.webkit.WebView
import cn.evbetec.app.AppDriver
import cn.evbetec.app.AppTest
import cn.evbetec.app.R
import cn.evbetec.app.TestServer
import cn.evbetec.app.ui.activity.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import zw.jsbridge.core.BridgeTiny
import zw.jsbridge.ui.X5WebView

/** The in-app browser shows the page its caller names; only the app's own pages get the bridge. */
class BrowserTest : AppTest() {
    @Test fun opensAgreementAndPersonalPage() {
        val app = AppDriver().launch()
        val agreement = TestServer.url + "/#/agreement"
        BrowserActivity.start(app.app, agreement)
        val page = page(app.settle())
        assertEquals(agreement, shadowOf(page).lastLoadedUrl)
        // A page opened without the flag has no bridge interface.
        assertNull(shadowOf(page).getJavascriptInterface(BridgeTiny.NAME))
        // Progress below 100 shows the bar. The received title then shows in the layout, and
        // progress 100 hides the bar.
        shadowOf(page).webChromeClient.onProgressChanged(page, 40)
        assertEquals(View.VISIBLE, app.find("pb_browser_progress").visibility)
        shadowOf(page).webChromeClient.onReceivedTitle(page, "用户协议")
        shadowOf(page).webChromeClient.onProgressChanged(page, 100)
        assertTrue(app.has("用户协议"))
        assertFalse(app.has("pb_browser_progress"))
        app.back()
        assertTrue(app.top !is BrowserActivity)

        val personal = TestServer.url + "/#/forumHome/personalDetails?id=1"
        // The third argument, true, is what makes the activity register the bridge.
        BrowserActivity.start(app.app, personal, true)
        val bridged = page(app.settle())
        assertEquals(personal, shadowOf(bridged).lastLoadedUrl)
        assertNotNull(shadowOf(bridged).getJavascriptInterface(BridgeTiny.NAME))
    }

    /**
     * Reads the platform WebView from the X5WebView wrapper of the activity on top.
     */
    private fun page(app: AppDriver) = (app.top as BrowserActivity).findViewById<X5WebView>(R.id.wv_browser_view).view as WebView
}
