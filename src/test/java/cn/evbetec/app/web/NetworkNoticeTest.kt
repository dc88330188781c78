/*
 * Makes every registered network callback report a lost network. It first checks that the resumed
 * screen shows the network-error toast. It then checks that no toast appears while the top
 * activity is paused.
 */
package cn.evbetec.app.web

import android.content.Context
import android.net.ConnectivityManager
import cn.evbetec.app.AppDriver
import cn.evbetec.app.AppTest
import cn.evbetec.app.R
import cn.evbetec.app.ui.activity.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Losing the network shows a notice on the resumed screen, and none on a paused one. */
class NetworkNoticeTest : AppTest() {
    @Test fun noticeOnlyOnTheResumedScreen() {
        val app = AppDriver().launch()
        val connectivity = app.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Sends onLost, for the current active network, to every callback registered with the
        // connectivity service.
        val lost = { shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) } }
        lost()
        app.settle()
        assertEquals(app.app.getString(R.string.common_network_error), app.lastToast)
        // Clears earlier toasts, so the null check below sees only what the second loss produces.
        ShadowToast.reset()
        // A BrowserActivity is created, resumed and then paused, so it sits on top without being
        // the resumed screen.
        val paused = Robolectric.buildActivity(BrowserActivity::class.java).setup().pause() // on top, not resumed
        lost()
        app.settle()
        assertNull(app.lastToast)
        // Finishes the paused activity so it does not leak into later tests.
        paused.stop().destroy()
    }
}
