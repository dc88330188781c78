package cn.evbetec.app.me

import android.content.Context
import cn.evbetec.app.AppDriver
import cn.evbetec.app.TestServer
import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.group.Peer
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.ui.activity.HomeActivity
import com.google.gson.JsonObject
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.Assume
import java.io.File
import java.security.Permission

/** Logs [me] into the app through the login screen, after dropping what an earlier test left (session, rows); ends on the me tab. */
fun login(me: Peer): AppDriver {
    UserSession.clearSession()
    AppDatabase.getInstance().clearAllTables()
    val app = AppDriver().launch()
    if (app.has("隐私政策提醒")) app.click("确定")
    app.type("et_login_username", me.phone).type("et_login_password", me.password).click("cb_agreement").click("btn_login_commit")
    check(app.waitFor { app.top is HomeActivity }) { app.screen() }
    return app.click("我的")
}

/** Drops the default EventBus the app's start installs, which outlives Robolectric's application. */
fun resetStatics() {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
}

fun JsonObject.obj(key: String): JsonObject = getAsJsonObject(key)

/** The account as the stand-in sees it. */
fun Peer.info(): JsonObject = post("/PlayerUser/GetUserInfo").obj("Data")

/** A picture as the album picker hands it over (a tiny PNG in the app's cache). */
fun picture(context: Context): LocalMedia {
    val file = File(context.cacheDir, "pick${System.nanoTime()}.png")
    file.writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    return LocalMedia().apply { path = file.path; compressPath = file.path; fileName = file.name; mimeType = "image/png" }
}

/** Status of an AppToken at the stand-in: 401 once the session is gone. */
fun tokenStatus(token: String?): Int = OkHttpClient().newCall(Request.Builder().url(TestServer.url + "/PlayerUser/GetUserInfo")
    .header("AppToken", token.orEmpty()).post(FormBody.Builder().build()).build()).execute().use { it.code }

/**
 * Runs [steps] with Runtime.exit refused, so the app's end of process does not end the test JVM; returns the
 * status the app asked for, or null. A SecurityManager needs no flag on JDK 17; where it is refused the test is skipped.
 */
@Suppress("DEPRECATION", "removal")
fun exitStatus(steps: () -> Unit): Int? {
    var status: Int? = null
    try {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit($code)")
            }
        })
    } catch (e: UnsupportedOperationException) {
        Assume.assumeNoException(e)
    }
    try {
        steps()
    } catch (e: Throwable) {
        if (status == null) throw e
    } finally {
        System.setSecurityManager(null)
    }
    return status
}
