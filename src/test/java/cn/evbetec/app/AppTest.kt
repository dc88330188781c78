package cn.evbetec.app

import android.content.Context
import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.SignalrManager
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.auth.LoginRegisterUsernameActivity
import com.hjq.widget.layout.SettingBar
import com.luck.picture.lib.entity.LocalMedia
import com.microsoft.signalr.HubConnection
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import zw.signalr.enums.ConnectionStatus
import java.io.File
import kotlin.random.Random

/**
 * The app's tests: against the stand-in server; after each test, drops what the app keeps in static state,
 * which outlives Robolectric's application (the default EventBus, the live connection, the session, the rows).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
abstract class AppTest {
    companion object {
        /**
         * Reading url starts the server once per JVM and sets evbetec.host before any test's app
         * can read it.
         */
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }

    /**
     * This is null when -Devbetec.host named the server, so the `!!` fails any test that reads the
     * server's own state.
     */
    val server get() = TestServer.server!!

    @After fun resetStatics() {
        try {
            // The app starts a closed connection again 5 s later from its close callback: not this test's own close,
            // and a restart that a logout left waits here, so that none reaches the next test's connection.
            (SignalrManager::class.java.getDeclaredField("hubConnection").apply { isAccessible = true }.get(SignalrManager) as HubConnection?)
                ?.let { (HubConnection::class.java.getDeclaredField("onClosedCallbackList").apply { isAccessible = true }.get(it) as MutableList<*>?)?.clear() }
            // A failing close must not skip the wait below; the resets in finally run either way.
            runCatching { SignalrManager.close() }
            // Polls every 100 ms, for at most 20 s, until no thread is running SignalrManager
            // code. After the timeout the resets go ahead anyway.
            val end = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values.any { it.any { f -> "SignalrManager" in f.className } })
                Thread.sleep(100)
        } finally {
            // These run even when the reflection or the wait throws, so the next test never
            // inherits a session, rows or youth mode.
            UserSession.clearSession()
            UserSession.isYouthMode = false
            AppDatabase.getInstance().clearAllTables()
            // With the field null, EventBus.getDefault() builds a fresh bus, so subscribers
            // registered in this test receive nothing later.
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** Starts the app as Android does, up to the login screen, and acknowledges the privacy reminder. */
    fun loginScreen(): AppDriver {
        val app = AppDriver().serveBoundServices().launch()
        // The screen dump is the failure message.
        check(app.waitFor { app.top is LoginRegisterUsernameActivity && app.has("隐私政策提醒") }) { app.screen() }
        return app.click("确定")
    }

    /** Logs [me] in through the login screen, agreement ticked; ends on the home screen with the live connection up. */
    fun login(me: Peer): AppDriver {
        val app = loginScreen().type("et_login_username", me.phone).type("et_login_password", me.password)
            .click("cb_agreement").click("btn_login_commit")
        check(app.waitFor { app.top is HomeActivity }) { app.screen() }
        // The home screen shows before the hub connects, and callers push over the hub at once.
        check(app.waitFor { SignalrManager.connectionStatus == ConnectionStatus.CONNECTED })
        return app
    }
}

/** Whether the top activity was started with [value] among its extras. */
fun AppDriver.extrasHave(value: String) = top!!.intent.extras!!.let { e -> e.keySet().any { e.get(it) == value } }

/** The text at the right of the setting row [id]. */
fun AppDriver.rightText(id: String) = (find(id) as SettingBar).rightText.toString()

/** A phone number no account has yet (most likely). */
fun newPhone() = "139" + Random.nextInt(10000000, 99999999)

/** A picture as the album picker hands it over (a tiny PNG in the app's cache). */
fun picture(context: Context): LocalMedia {
    // The nanoTime name keeps pictures made in one call, as for multi-picture sends, from
    // overwriting each other.
    val file = File(context.cacheDir, "pick${System.nanoTime()}.png")
    file.writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    return LocalMedia().apply { path = file.path; compressPath = file.path; fileName = file.name; mimeType = "image/png" }
}
