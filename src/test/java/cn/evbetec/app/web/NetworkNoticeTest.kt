package cn.evbetec.app.web

import android.content.Context
import android.net.ConnectivityManager
import cn.evbetec.app.AppDriver
import cn.evbetec.app.R
import cn.evbetec.app.TestServer
import cn.evbetec.app.ui.activity.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast

/** J36: losing the network shows a notice on the resumed screen, and none on a paused one. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NetworkNoticeTest {
    @After fun reset() = dropEventBus()

    companion object {
        @BeforeClass @JvmStatic fun server() {
            TestServer.url
        }
    }

    @Test fun noticeOnlyOnTheResumedScreen() {
        val app = AppDriver().launch()
        val connectivity = app.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val lost = { shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) } }
        lost()
        app.settle()
        assertEquals(app.app.getString(R.string.common_network_error), lastToast())
        ShadowToast.reset()
        val paused = Robolectric.buildActivity(BrowserActivity::class.java).setup().pause() // on top, not resumed
        lost()
        app.settle()
        assertNull(lastToast())
        paused.stop().destroy()
    }
}
