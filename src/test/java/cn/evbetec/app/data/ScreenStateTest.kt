package cn.evbetec.app.data

import android.os.Looper
import cn.evbetec.app.AppDriver
import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.ui.activity.HomeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** What the app keeps for a screen and for a day: the wait dialog, the youth mode's daily time. */
class ScreenStateTest : AppTest() {
    @Test fun waitDialogGoesWithItsScreen() {
        val d = login(Peer()).click("我的").click("个人资料")
        val screen = d.top as AppActivity
        screen.showDialog() // a request that takes a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // past the dialog's 300 ms delay, whatever the load
        val dialog = ShadowDialog.getLatestDialog()
        check(dialog.isShowing)
        screen.finish()
        // Finishing the screen must take its dialog with it; the check is on the dialog still held
        // from before.
        d.settle()
        assertFalse(dialog.isShowing)
    }

    /** The youth mode's time of a day stays with that day when the app is in use past midnight. */
    @Test fun youthTimeStaysWithItsDay() = youthTimePastMidnight(1500) { d ->
        d.click("个人资料")
        // Cleared here, so the null check only sees a reminder raised after midnight.
        ShadowToast.reset()
        Robolectric.buildActivity(HomeActivity::class.java).setup() // the next start: a new day's time
    }

    /** A tick past midnight, the app still in use, counts to the new day, not on top of the day before. */
    @Test fun youthTimeTickedPastMidnightCountsToTheNewDay() = youthTimePastMidnight(1740) { // 1770 s after the visit, half a minute from the limit
        ShadowToast.reset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)) // the next tick
    }

    /** In youth mode with [usedSeconds] of the day used, a visit to a screen, midnight, then [next]: no reminder follows. */
    private fun youthTimePastMidnight(usedSeconds: Int, next: (AppDriver) -> Unit) {
        val zone = TimeZone.getDefault()
        try {
            // The farthest-west offset, so the date stored below is the earliest calendar day
            // anywhere.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"))
            val d = login(Peer())
            // Today's date in this zone goes with the used seconds; the limit counts against that
            // day only.
            d.app.getSharedPreferences("usage_time", 0).edit().putInt("daily_usage_seconds", usedSeconds)
                .putString("last_used_date", SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())).commit()
            UserSession.isYouthMode = true
            d.click("我的").click("个人资料").back()
            // 26 hours ahead, so the date formatted from now is a later day than the stored one.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00")) // midnight passes
            next(d)
            d.settle()
            assertNull(d.lastToast)
        } finally {
            // The default zone is JVM-wide; restoring it keeps later tests on the usual zone.
            TimeZone.setDefault(zone)
        }
    }
}
