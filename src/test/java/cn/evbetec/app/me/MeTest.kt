/*
 * Drives the me tab's screens and checks each result against the test server's view of the
 * account, through Peer.info or a direct OkHttp call. Logging out and removing the account end the
 * process, so those steps run inside exitStatus, which turns Runtime.exit into a recorded status.
 * The real-name test captures System.out to check that the ID number is never printed. Each test
 * logs in the same account, me, afresh.
 */
package cn.evbetec.app.me

import cn.evbetec.app.AppDriver
import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.TestServer
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.extrasHave
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.newPhone
import cn.evbetec.app.picture
import cn.evbetec.app.rightText
import cn.evbetec.app.function.storagePermissions
import cn.evbetec.app.ui.activity.BrowserActivity
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.callservice.CallServiceActivity
import cn.evbetec.app.ui.activity.user.UserDataActivity
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.security.Permission

/** The me tab's screens against the stand-in. */
class MeTest : AppTest() {
    /**
     * One account per test instance, which JUnit creates anew for each test method.
     */
    private val me = Peer()

    /** Logs [me] in and opens the me tab. */
    private fun meTab() = login(me).click("我的")

    /** The account as the stand-in sees it. */
    private fun Peer.info(): JsonObject = post("/PlayerUser/GetUserInfo").getAsJsonObject("Data")

    /** Status of an AppToken at the stand-in: 401 once the session is gone. */
    private fun tokenStatus(token: String?): Int = OkHttpClient().newCall(Request.Builder().url(TestServer.url + "/PlayerUser/GetUserInfo")
        .header("AppToken", token.orEmpty()).post(FormBody.Builder().build()).build()).execute().use { it.code }

    @Test fun personalData() {
        val app = meTab().click("sb_personal_data")
        assertEquals(me.id.toString(), app.rightText("sb_person_data_id"))
        app.click("sb_person_data_name").type("et_common_dialog_input", "新昵称").click("确定")
        assertTrue(app.waitFor { me.info()["NickName"].asString == "新昵称" && app.rightText("sb_person_data_name") == "新昵称" })
        (app.top as UserDataActivity).handleSingleImageUpload(listOf(picture(app.app)))
        // The upload counts as done once the server's head URL points under /upload/; the app's
        // cached user must then hold that same URL.
        assertTrue(app.waitFor { me.info()["HeadUrl"].asString.startsWith("/upload/") })
        assertEquals(me.info()["HeadUrl"].asString, UserSession.user!!.headUrl)
    }

    @Test fun changePhone() {
        val app = meTab().click("sb_personal_data").click("sb_person_data_phone")
        val phone = newPhone()
        app.type("et_phone_reset_phone", phone).click("cv_phone_reset_countdown")
        // The server keeps the SMS code it would send, and the test types it back. A failure
        // message adds the last toast, which tells why no code came.
        check(app.waitFor { server.lastSmsCode(phone) != null }) { app.screen() + app.lastToast }
        app.type("et_phone_reset_code", server.lastSmsCode(phone)!!).click("btn_phone_reset_commit")
        assertTrue(app.waitFor { app.top is UserDataActivity })
        assertEquals(phone, app.rightText("sb_person_data_phone"))
        assertEquals(phone, me.info()["Mobile"].asString)
    }

    @Test fun realName() { // the form first, the verified data after; the name and the ID number go to no log
        val app = meTab().click("sb_verification_realname")
        app.type("et_real_name", "张三").type("et_id_card", "11010519491231002X")
        val log = ByteArrayOutputStream()
        // System.out is swapped for a stream into log; the finally block puts it back even when
        // the wait fails.
        val out = System.out.also { System.setOut(PrintStream(log, true)) }
        try {
            app.click("btn_dialog_auth")
            assertTrue(app.waitFor { app.top is HomeActivity })
        } finally {
            System.setOut(out)
        }
        // Nothing printed during the submit may contain the ID number.
        assertFalse(log.toString().contains("11010519491231002X"))
        assertEquals("张三", me.info()["RealName"].asString)
        app.click("sb_verification_realname")
        // After verification the same row opens a view of the verified data rather than the form.
        assertEquals("11010519491231002X", app.text("tv_id_card"))
    }

    @Test fun refusedFriendRemark() { // a remark the server refuses is neither shown nor kept
        val friend = Peer().apply { openToFriends() }
        me.befriend(friend)
        val app = login(me).click("通讯录")
        assertTrue(app.waitFor { app.has(friend.name) })
        app.click(friend.name)
        // friend ends the friendship on the server first, so the server refuses the remark that
        // follows.
        friend.post("/IMUserFriend/RemoveFriend", "FriendId" to me.id)
        app.click("tvUserBookmark").type("et_common_dialog_input", "老同学").click("确定")
        assertTrue(app.waitFor { app.lastToast?.startsWith("设置失败") == true })
        assertEquals(friend.name, app.rightText("tvUserBookmark"))
        // The refused remark must not reach the screen or the local friend repo, which both keep
        // the friend's name.
        assertEquals(friend.name, IMUserFriendRepo.getInstance().getUserById(friend.id)!!.nickname)
    }

    @Test fun logOut() { // cache, then the logout request, the session cleared, the end of the process
        val app = meTab().click("sb_setting")
        assertTrue(app.rightText("sb_setting_cache").isNotEmpty())
        app.click("sb_setting_cache").click("sb_setting_exit")
        val token = UserSession.token
        // Confirming logs out and ends the process with status 0, which exitStatus catches.
        assertEquals(0, exitStatus { app.click("确定").settle(5000) })
        assertEquals(null, UserSession.token)
        // The old token is rejected with 401, so the server ended the session as well as the app
        // clearing it.
        assertEquals(401, tokenStatus(token))
        assertTrue(app.top!!.isFinishing)
    }

    @Test fun removeAccount() {
        val app = meTab().click("sb_setting").click("sb_setting_remove_account").click("btn_delete_account")
        assertEquals(0, exitStatus { app.click("确定").settle(5000) })
        assertEquals(null, UserSession.token)
        // After removal the server answers the account's own info request with Status false.
        assertFalse(me.post("/PlayerUser/GetUserInfo")["Status"].asBoolean)
    }

    @Test fun about() {
        val app = meTab().click("sb_about_us")
        assertTrue(app.rightText("sb_version").startsWith("v"))
        // Three taps on the version row show a toast with the 渠道号.
        repeat(3) { app.click("sb_version") }
        assertTrue(app.lastToast!!.contains("渠道号"))
        app.click("sb_user_agreement")
        assertTrue(app.top is BrowserActivity)
        // The agreement page opens in BrowserActivity, with the server's URL plus /#/agreement
        // among the intent extras.
        assertTrue(app.extrasHave(TestServer.url + "/#/agreement"))
    }

    @Test fun youthMode() { // on with a password; a wrong one keeps it on
        // Typing six digits into the password view turns youth mode on, and that same password is
        // needed to turn it off.
        val app = meTab().click("sb_youth_mode").click("开启青少年模式").type("pw_pay_view", "123456")
        assertTrue(UserSession.isYouthMode)
        app.click("关闭青少年模式").type("pw_pay_view", "654321")
        // A wrong password shows a toast and leaves the mode on.
        assertEquals("密码错误", app.lastToast)
        assertTrue(UserSession.isYouthMode)
        app.type("pw_pay_view", "123456")
        assertFalse(UserSession.isYouthMode)
        assertTrue(app.has("开启青少年模式"))
    }

    @Test fun newQuestionPictureCell() { // the "+" cell reaches the picker, which asks for the pictures first
        val app = meTab().click("sb_contact_customer_service").click("+")
        // The last permission request must be exactly storagePermissions, in the same order.
        assertArrayEquals(storagePermissions, shadowOf(app.top).lastRequestedPermission.requestedPermissions)
    }

    @Test fun newQuestion() { // the type is free to change from the me tab; a picture goes with it
        val app = meTab().click("sb_contact_customer_service").click("sbCallServiceType").click("其他")
        app.click("sbCallServiceContact").type("et_common_dialog_input", me.phone).click("确定")
        app.type("editText", "无法登录")
        (app.top as CallServiceActivity).handleMultipleImagesUpload(listOf(picture(app.app)))
        app.click("submitButton")
        assertTrue(app.waitFor { app.top is HomeActivity })
        val page = me.post("/PlayerQuestion/GetPageList", "QuestionType" to "Other", "PageIndex" to 1, "PageSize" to 10)
        assertEquals(1, page["TotalCount"].asInt)
        val question = page["PageList"].asJsonArray[0].asJsonObject
        assertEquals("无法登录", question["Content"].asString)
        assertTrue(question.getAsJsonObject("ImageList")["Data"].asJsonArray[0].asJsonObject["ImageUrl"].asString.startsWith("/upload/"))
    }

    /**
     * Runs [steps] with Runtime.exit refused, so the app's end of process does not end the test JVM; returns the
     * status the app asked for, or null. A SecurityManager needs no flag on JDK 17; where it is refused the test is skipped.
     */
    @Suppress("DEPRECATION", "removal")
    private fun exitStatus(steps: () -> Unit): Int? {
        // This stays null unless the app calls exit while steps run.
        var status: Int? = null
        try {
            System.setSecurityManager(object : SecurityManager() {
                // Every other permission check is allowed, so only exit is blocked.
                override fun checkPermission(perm: Permission) {}
                override fun checkPermission(perm: Permission, context: Any?) {}
                override fun checkExit(code: Int) {
                    status = code
                    // Throwing stops the exit; the SecurityException then unwinds through the
                    // app's code into the catch below.
                    throw SecurityException("exit($code)")
                }
            })
        } catch (e: UnsupportedOperationException) {
            // Where the JVM refuses to install a SecurityManager, the test is skipped rather than
            // failed.
            Assume.assumeNoException(e)
        }
        try {
            steps()
        } catch (e: Throwable) {
            // An exception is swallowed only when an exit was asked for, since that exception is
            // the one thrown above; any other failure propagates.
            if (status == null) throw e
        } finally {
            // Removing the manager in finally keeps the blocked exit from reaching later tests.
            System.setSecurityManager(null)
        }
        return status
    }
}
