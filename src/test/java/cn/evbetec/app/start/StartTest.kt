package cn.evbetec.app.start

import android.content.ComponentName
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.config.BuildConfig
import cn.evbetec.app.AppDriver
import cn.evbetec.app.TestServer
import cn.evbetec.app.function.MessageService
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.signalr.SignalrManager
import app.event.ConversationClearEvent
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import cn.evbetec.app.ui.activity.BrowserActivity
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.auth.LoginRegisterPhoneActivity
import cn.evbetec.app.ui.activity.auth.LoginRegisterUsernameActivity
import cn.evbetec.app.ui.activity.auth.RegisterActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import cn.evbetec.app.ui.activity.user.UserDataActivity
import cn.evbetec.app.ui.activity.user.UserNewFriendActivity
import com.google.gson.JsonParser
import com.microsoft.signalr.HubConnectionBuilder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.ui.fragment.conversation.ConversationAdapter
import cn.evbetec.app.ui.fragment.contact.ContactGroupAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/** J1-J8: start, login, register, phone login, home and its three tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.url
        }
    }

    private class Account(val phone: String, val password: String) {
        var id = 0
        var token = ""
        var cookie = ""
    }

    private val http = OkHttpClient()
    private val d by lazy { AppDriver() }

    @Before
    fun clean() {
        SignalrManager.close()
        UserSession.clearSession()
        AppDatabase.getInstance().clearAllTables()
    }

    @After
    fun reset() {
        SignalrManager.close()
        UserSession.isYouthMode = false
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun post(path: String, form: Map<String, Any>, token: String? = null) = http.newCall(Request.Builder()
        .url(TestServer.url + path).apply { token?.let { header("AppToken", it) } }
        .post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v.toString()) } }.build()).build()).execute()

    private fun newPhone() = "139" + Random.nextInt(10000000, 99999999)

    /** An account registered on the server (code, then register) and logged in through the API. */
    private fun account(): Account {
        val a = Account(newPhone(), "pw123456")
        post("/Register/Code", mapOf("Mobile" to a.phone)).close()
        post("/user/register", mapOf("phone" to a.phone, "password" to a.password,
            "code" to TestServer.server!!.lastSmsCode(a.phone)!!)).close()
        post("/Login/App", mapOf("username" to a.phone, "password" to a.password)).use { r ->
            a.cookie = r.header("Set-Cookie")!!.substringBefore(';')
            val data = JsonParser.parseString(r.body!!.string()).asJsonObject["Data"].asJsonObject
            a.token = data["AppToken"].asString
            a.id = data["Id"].asInt
        }
        return a
    }

    /** [b] adds [a] as friend (a accepts anyone) and sends it [text]; both are kept for a until it connects. */
    private fun befriend(a: Account, b: Account, text: String) {
        post("/IMUser/ChangeType", mapOf("AddType" to 2), a.token).close()
        val hub = HubConnectionBuilder.create(TestServer.url + "/chatHub").withHeader("Cookie", b.cookie).build()
        hub.start().blockingAwait(10, TimeUnit.SECONDS)
        hub.invoke("AddFriendAsync", a.id, 0, "", "").blockingAwait(10, TimeUnit.SECONDS)
        hub.invoke("SendMessageAsync", mapOf("mine" to mapOf("content" to "{\"msgType\":\"text\",\"content\":\"$text\"}",
            "username" to "", "avatar" to "", "mine" to true), "to" to mapOf("id" to a.id, "type" to "friend")))
            .blockingAwait(10, TimeUnit.SECONDS)
        hub.stop().blockingAwait(10, TimeUnit.SECONDS)
    }

    /** Launches the app up to the login screen and acknowledges the privacy reminder. */
    private fun loginScreen(): AppDriver {
        d.launch()
        assertTrue(d.waitFor { d.top is LoginRegisterUsernameActivity && d.has("隐私政策提醒") })
        return d.click("确定")
    }

    /** Acts out MessageService as Android would: created, and its binder handed to whoever binds it. */
    private fun messageService() {
        val service = Robolectric.buildService(MessageService::class.java).create().get()
        shadowOf(d.app).setComponentNameAndServiceForBindService(ComponentName(d.app, MessageService::class.java), service.binder)
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.let {
        (it as? TextView ?: it.findViewById(android.R.id.message))?.text?.toString()
    }

    private fun extrasHave(value: String) = d.top!!.intent.extras!!.let { e -> e.keySet().any { e.get(it) == value } }

    private fun login(a: Account): AppDriver {
        loginScreen().type("et_login_username", a.phone).type("et_login_password", a.password)
            .click("cb_agreement").click("btn_login_commit")
        assertTrue(d.waitFor { d.top is HomeActivity })
        return d.settle(300)
    }

    @Test
    fun j1_startOpensLoginThenHomeWithSavedSession() {
        val a = account()
        val home = login(a).top
        // the next start: only what was saved remains
        for (field in listOf("token", "cookie", "user")) {
            UserSession::class.java.getDeclaredField(field).apply { isAccessible = true }.set(UserSession, null)
        }
        d.launch()
        assertTrue(d.waitFor { d.top is HomeActivity && d.top !== home })
        assertEquals(a.id, UserSession.user?.id)
    }

    @Test
    fun j2_usernameLoginNeedsAgreementAndRightPassword() {
        val a = account()
        loginScreen().type("et_login_username", a.phone)
        assertFalse(d.find("btn_login_commit").isEnabled)
        d.type("et_login_password", a.password).click("btn_login_commit")
        assertEquals("请先同意用户协议和隐私政策", toast())
        d.click("cb_agreement").type("et_login_password", "wrong").click("btn_login_commit")
        assertTrue(d.waitFor { toast() == "用户名或密码错误" })
        assertTrue(d.top is LoginRegisterUsernameActivity)
        val spans = (d.find("tv_login_info") as TextView).text as Spanned
        spans.getSpans(0, spans.length, ClickableSpan::class.java)[0].onClick(d.find("tv_login_info"))
        d.settle()
        assertTrue(d.top is BrowserActivity)
        assertTrue(extrasHave(BuildConfig.HOST_URL + "/#/agreement"))
    }

    @Test
    fun j3_registerThenLoginWithTheNewAccount() {
        val phone = newPhone()
        loginScreen().click("cb_agreement").click("注册")
        assertTrue(d.top is RegisterActivity)
        d.type("et_register_phone", phone).click("cv_register_countdown")
        assertTrue(d.waitFor { TestServer.server!!.lastSmsCode(phone) != null })
        d.type("et_register_code", TestServer.server!!.lastSmsCode(phone)!!)
            .type("et_register_password1", "secret1").type("et_register_password2", "secret2").click("btn_register_commit")
        assertEquals("两次输入的密码不一致", toast())
        d.type("et_register_password2", "secret1").click("btn_register_commit")
        assertTrue(d.waitFor { d.top is HomeActivity })
        assertEquals(phone, UserSession.getUser()?.mobile)
    }

    @Test
    fun j4_phoneLoginWithSmsCode() {
        val phone = newPhone()
        loginScreen().click("btn_login_phone")
        assertTrue(d.top is LoginRegisterPhoneActivity)
        d.type("et_phone_reset_phone", phone).click("cb_agreement").click("cv_phone_reset_countdown")
        assertTrue(d.waitFor { TestServer.server!!.lastSmsCode(phone) != null && !d.find("cv_phone_reset_countdown").isEnabled })
        d.type("et_phone_reset_code", "123").click("btn_phone_commit")
        assertEquals("验证码格式不正确", toast())
        d.settle(3100).type("et_phone_reset_code", TestServer.server!!.lastSmsCode(phone)!!).click("btn_phone_commit")
        assertTrue(d.waitFor { d.top is HomeActivity })
        assertEquals(phone, UserSession.getUser()?.mobile)
    }

    @Test
    fun j5_homeTabsBadgeAndDoubleBack() {
        login(account())
        assertTrue(shadowOf(d.app).boundServiceConnections.isNotEmpty())
        assertEquals(ComponentName(d.app, MessageService::class.java), shadowOf(d.app).nextStartedService.component)
        val pager = d.top!!.findViewById<ViewPager>(cn.evbetec.app.R.id.vp_home_pager)
        d.click("通讯录")
        assertEquals(1, pager.currentItem)
        d.click("我的")
        assertEquals(2, pager.currentItem)
        EventBus.getDefault().post(app.event.UnreadMessageEvent(0, 3))
        d.settle()
        assertEquals("3", d.text("tv_home_navigation_unread_count"))
        d.back()
        assertEquals("再按一次退出", toast())
        assertTrue(d.top is HomeActivity)
        d.back()
        assertTrue(d.top == null)
    }

    @Test
    fun j6_conversationListLiveAndReconnect() {
        val a = account()
        val b = account()
        befriend(a, b, "你好")
        messageService()
        login(a).click("连接已断开，点击重新连接")
        assertTrue(d.waitFor(20_000) { d.has("你好") })
        val row = generateSequence(d.find("你好")) { it.parent as? android.view.View }.first { it.parent is RecyclerView }
        assertEquals("用户" + b.phone.takeLast(4), row.findViewById<TextView>(R.id.tvNickname).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.tvUnreadCount).text.toString())
        assertEquals("1", d.text("tv_home_navigation_unread_count"))
        assertFalse(d.has("连接已断开，点击重新连接"))
        d.click("你好")
        assertTrue(d.top is ChatDetailActivity)
    }

    @Test
    fun j6_pinnedConversationsFirstThenNewest() {
        login(account())
        ChatConversationManager.insertConversation2(IMChatConversation("f-1", friendId = 1, senderName = "旧置顶", date = 1, isTop = true))
        ChatConversationManager.insertConversation2(IMChatConversation("f-2", friendId = 2, senderName = "新", date = 3))
        ChatConversationManager.insertConversation2(IMChatConversation("f-3", friendId = 3, senderName = "旧", date = 2))
        EventBus.getDefault().post(ConversationClearEvent("f-1"))
        d.settle(300)
        val rows = ((d.find("mRvChat") as RecyclerView).adapter as ConversationAdapter).rows
        assertEquals(listOf("旧置顶", "新", "旧"), rows.map { it.name })
    }

    @Test
    fun j7_contactsInSectionsWithEntriesAndSearch() {
        val a = account()
        val b = account()
        befriend(a, b, "hi")
        login(a).click("通讯录")
        val name = "用户" + b.phone.takeLast(4)
        assertTrue(d.waitFor { d.has(name) })
        assertEquals(3, ((d.find("mRvContact") as RecyclerView).adapter as ContactGroupAdapter).getPositionForLetter("Y"))
        d.settle(1000).type("mEtSearch", "无此人")
        assertFalse(d.has(name))
        d.type("mEtSearch", b.phone.takeLast(4))
        assertTrue(d.has(name))
        d.type("mEtSearch", "").click("新的朋友")
        assertTrue(d.top is UserNewFriendActivity)
    }

    @Test
    fun j8_meShowsTheUserAndOpensItsScreens() {
        val a = account()
        login(a).click("我的")
        assertEquals("用户" + a.phone.takeLast(4), d.text("mIvNickName"))
        assertEquals("账号:${a.id}", d.text("mTvId"))
        assertTrue(d.has("未认证") && d.has("未开启"))
        d.click("个人主页")
        assertTrue(d.top is BrowserActivity && extrasHave("${BuildConfig.HOST_URL}/#/forumHome/personalDetails?id=${a.id}"))
        d.back().click("个人资料")
        assertTrue(d.top is UserDataActivity)
    }

    @Test
    fun youthModeClosesTheAppOnceTheDailyTimeIsUsed() {
        login(account())
        UserSession.isYouthMode = true
        d.app.getSharedPreferences("usage_time", 0).edit().putInt("daily_usage_seconds", 1800)
            .putString("last_used_date", SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())).commit()
        d.click("我的").click("个人资料").back()
        assertTrue(d.waitFor { d.top == null })
        assertEquals("青少年模式：今日使用时间已用完，应用将关闭", toast())
    }
}
