/*
 * Drives the app from cold start through login, registration, SMS-code login, the home tabs, the
 * conversation list, contacts, the me page and youth mode. Each test makes fresh accounts with
 * Peer or newPhone, so tests do not share server data. The app runs through AppDriver, which taps,
 * types and waits by view id or text. Server-side state such as SMS codes and sessions is read or
 * changed through server under its lock. Some tests also reach into app singletons such as
 * UserSession, ChatConversationManager and EventBus to set up a state directly.
 */
package cn.evbetec.app.start

import android.content.ComponentName
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.config.BuildConfig
import app.event.ConversationClearEvent
import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.extrasHave
import cn.evbetec.app.function.MessageService
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.newPhone
import cn.evbetec.app.signalr.SignalrManager
import cn.evbetec.app.text
import cn.evbetec.app.ui.activity.BrowserActivity
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.auth.LoginRegisterPhoneActivity
import cn.evbetec.app.ui.activity.auth.LoginRegisterUsernameActivity
import cn.evbetec.app.ui.activity.auth.RegisterActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import cn.evbetec.app.ui.activity.user.UserDataActivity
import cn.evbetec.app.ui.activity.user.UserNewFriendActivity
import cn.evbetec.app.ui.fragment.contact.ContactGroupAdapter
import cn.evbetec.app.ui.fragment.conversation.ConversationAdapter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Start, login, register, phone login, home and its three tabs, against the stand-in server. */
class StartTest : AppTest() {
    /** [b] adds [a] as friend (a accepts anyone) and sends it [msg]; both are kept for a until it connects. */
    private fun befriend(a: Peer, b: Peer, msg: String) {
        // This must come before the friend request, so that the request is accepted without a step
        // in the app.
        a.openToFriends()
        b.befriend(a)
        b.say(a.id, text(msg))
    }

    @Test
    fun startOpensLoginThenHomeWithSavedSession() {
        val a = Peer()
        val d = login(a)
        val home = d.top
        // the next start: only what was saved remains
        for (field in listOf("token", "cookie", "user")) {
            // Reflection nulls the in-memory session fields, so the relaunch below can only reach
            // home by restoring the session from what was saved.
            UserSession::class.java.getDeclaredField(field).apply { isAccessible = true }.set(UserSession, null)
        }
        d.launch()
        // The identity check needs a new HomeActivity instance, not the one left over from the
        // first login.
        assertTrue(d.waitFor { d.top is HomeActivity && d.top !== home })
        assertEquals(a.id, UserSession.user?.id)
    }

    @Test
    fun usernameLoginNeedsAgreementAndRightPassword() {
        val a = Peer()
        val d = loginScreen().type("et_login_username", a.phone)
        // The commit button stays disabled until both fields have text.
        assertFalse(d.find("btn_login_commit").isEnabled)
        d.type("et_login_password", a.password).click("btn_login_commit")
        // The agreement box is not checked yet, so the commit is refused before any request is
        // made.
        assertEquals("请先同意用户协议和隐私政策", d.lastToast)
        d.click("cb_agreement").type("et_login_password", "wrong").click("btn_login_commit")
        assertTrue(d.waitFor { d.lastToast == "用户名或密码错误" })
        assertTrue(d.top is LoginRegisterUsernameActivity)
        // The first ClickableSpan in the info text is the agreement link; calling its onClick
        // stands in for a tap on it.
        val spans = (d.find("tv_login_info") as TextView).text as Spanned
        spans.getSpans(0, spans.length, ClickableSpan::class.java)[0].onClick(d.find("tv_login_info"))
        d.settle()
        assertTrue(d.top is BrowserActivity)
        assertTrue(d.extrasHave(BuildConfig.HOST_URL + "/#/agreement"))
    }

    @Test
    fun registerThenLoginWithTheNewAccount() {
        val phone = newPhone()
        val d = loginScreen().click("cb_agreement").click("注册")
        assertTrue(d.top is RegisterActivity)
        // Tapping the countdown asks the server to send an SMS code; the wait below polls the
        // server until a code exists for this phone.
        d.type("et_register_phone", phone).click("cv_register_countdown")
        assertTrue(d.waitFor { server.lastSmsCode(phone) != null })
        d.type("et_register_code", server.lastSmsCode(phone)!!)
            .type("et_register_password1", "secret1").type("et_register_password2", "secret2").click("btn_register_commit")
        // The two passwords differ (secret1 and secret2), so the form is rejected at once, with no
        // wait.
        assertEquals("两次输入的密码不一致", d.lastToast)
        d.type("et_register_password2", "secret1").click("btn_register_commit")
        assertTrue(d.waitFor { d.top is HomeActivity })
        assertEquals(phone, UserSession.getUser()?.mobile)
    }

    @Test
    fun phoneLoginWithSmsCode() {
        val phone = newPhone()
        val d = loginScreen().click("btn_login_phone")
        assertTrue(d.top is LoginRegisterPhoneActivity)
        d.type("et_phone_reset_phone", phone).click("cb_agreement").click("cv_phone_reset_countdown")
        // The countdown view must turn disabled once the code is sent, which shows that the timer
        // started.
        assertTrue(d.waitFor { server.lastSmsCode(phone) != null && !d.find("cv_phone_reset_countdown").isEnabled })
        // A three-digit code is rejected right after the click, with no wait.
        d.type("et_phone_reset_code", "123").click("btn_phone_commit")
        assertEquals("验证码格式不正确", d.lastToast)
        // The click on cb_agreement unchecks the box that was checked earlier. The commit
        // therefore fails on the agreement this time, and the next line checks the box again.
        d.settle(3100).click("cb_agreement").type("et_phone_reset_code", server.lastSmsCode(phone)!!).click("btn_phone_commit")
        assertEquals("请先同意用户协议和隐私政策", d.lastToast)
        d.click("cb_agreement").click("btn_phone_commit")
        assertTrue(d.waitFor { d.top is HomeActivity })
        assertEquals(phone, UserSession.getUser()?.mobile)
    }

    @Test
    fun phoneLoginCanBeTriedAgainWhenTheDataFetchFails() {
        val phone = newPhone()
        val d = loginScreen().click("btn_login_phone").type("et_phone_reset_phone", phone).click("cb_agreement").click("cv_phone_reset_countdown")
        assertTrue(d.waitFor { server.lastSmsCode(phone) != null })
        // performClick is used instead of click, so the test goes on at once while the login is
        // still in flight.
        d.type("et_phone_reset_code", server.lastSmsCode(phone)!!).find("btn_phone_commit").performClick()
        // the login goes through; its session ends before the app fetches the account's data
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms, for up to 10 s, until removeIf drops a session of the user with this
        // phone. Removing the session makes the app's next data fetch fail.
        while (System.currentTimeMillis() < end && !synchronized(server.lock) { server.sessions.values.removeIf { server.users[it.userId]?.mobile == phone } })
            Thread.sleep(20)
        assertTrue(d.waitFor { d.lastToast == "网络异常，请稍后再试" })
        // After the failure, the commit button must become clickable again within 5 s, so the user
        // can retry.
        assertTrue(d.waitFor(5000) { d.find("btn_phone_commit").isClickable })
    }

    @Test
    fun homeTabsBadgeAndDoubleBack() {
        val d = login(Peer())
        // Login both binds a service and starts MessageService.
        assertTrue(shadowOf(d.app).boundServiceConnections.isNotEmpty())
        assertEquals(ComponentName(d.app, MessageService::class.java), shadowOf(d.app).nextStartedService.component)
        val pager = d.top!!.findViewById<ViewPager>(cn.evbetec.app.R.id.vp_home_pager)
        d.click("通讯录")
        assertEquals(1, pager.currentItem)
        d.click("我的")
        assertEquals(2, pager.currentItem)
        // The event's second argument, 3, is expected to show up as the badge text on the home
        // navigation.
        EventBus.getDefault().post(app.event.UnreadMessageEvent(0, 3))
        d.settle()
        assertEquals("3", d.text("tv_home_navigation_unread_count"))
        // The first back press only shows the exit hint and stays on home; the second one finishes
        // it, leaving no top activity.
        d.back()
        assertEquals("再按一次退出", d.lastToast)
        assertTrue(d.top is HomeActivity)
        d.back()
        assertTrue(d.top == null)
    }

    @Test
    fun conversationListLiveAndReconnect() {
        val a = Peer()
        val b = Peer()
        a.openToFriends()
        b.befriend(a)
        val d = login(a)
        // Befriending creates a conversation keyed "f-" plus the friend's id; the test waits until
        // it exists locally before going on.
        check(d.waitFor { IMChatConversationRepo.getInstance().getConversationByIdentifier("f-${b.id}") != null })
        // With the SignalR link closed, the message is sent while the app is offline. Tapping the
        // disconnect banner must reconnect and bring the message in, within a 20 s wait.
        SignalrManager.close()
        b.say(a.id, text("你好"))
        d.click("连接已断开，点击重新连接")
        assertTrue(d.waitFor(20_000) { d.has("你好") })
        // Walks up the parents of the message text until it reaches the view whose parent is the
        // RecyclerView, which is the row root. The row's nickname and unread count are then read
        // from that root.
        val row = generateSequence(d.find("你好")) { it.parent as? android.view.View }.first { it.parent is RecyclerView }
        assertEquals(b.name, row.findViewById<TextView>(R.id.tvNickname).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.tvUnreadCount).text.toString())
        assertEquals("1", d.text("tv_home_navigation_unread_count"))
        assertFalse(d.has("连接已断开，点击重新连接"))
        d.click("你好")
        assertTrue(d.top is ChatDetailActivity)
    }

    @Test
    fun pinnedConversationsFirstThenNewest() {
        val d = login(Peer())
        // The pinned conversation has the oldest date (1) and the others have dates 3 and 2. The
        // expected order is pinned first, then by date from newest to oldest.
        ChatConversationManager.insertConversation(IMChatConversation("f-1", friendId = 1, senderName = "旧置顶", date = 1, isTop = true))
        ChatConversationManager.insertConversation(IMChatConversation("f-2", friendId = 2, senderName = "新", date = 3))
        ChatConversationManager.insertConversation(IMChatConversation("f-3", friendId = 3, senderName = "旧", date = 2))
        // This event is what makes the list reload, so the rows read after the settle include all
        // three inserts.
        EventBus.getDefault().post(ConversationClearEvent("f-1"))
        d.settle(300)
        val rows = ((d.find("mRvChat") as RecyclerView).adapter as ConversationAdapter).rows
        assertEquals(listOf("旧置顶", "新", "旧"), rows.map { it.name })
    }

    @Test
    fun contactsInSectionsWithEntriesAndSearch() {
        val a = Peer()
        val b = Peer()
        befriend(a, b, "hi")
        val d = login(a).click("通讯录")
        val name = b.name
        assertTrue(d.waitFor { name in d.screen() }) // the conversations tab, out of sight, has it too
        // The adapter is expected to map the letter Y to position 3.
        assertEquals(3, ((d.find("mRvContact") as RecyclerView).adapter as ContactGroupAdapter).getPositionForLetter("Y"))
        // A search that matches no one hides the friend. The last four digits of the friend's
        // phone are then enough to find it again.
        d.settle(1000).type("mEtSearch", "无此人")
        assertFalse(name in d.screen())
        d.type("mEtSearch", b.phone.takeLast(4))
        assertTrue(name in d.screen())
        d.type("mEtSearch", "").click("新的朋友")
        assertTrue(d.top is UserNewFriendActivity)
    }

    @Test
    fun meShowsTheUserAndOpensItsScreens() {
        val a = Peer()
        val d = login(a).click("我的")
        assertEquals(a.name, d.text("mIvNickName"))
        assertEquals("账号:${a.id}", d.text("mTvId"))
        assertTrue(d.has("未认证") && d.has("未开启"))
        d.click("个人主页")
        assertTrue(d.top is BrowserActivity && d.extrasHave("${BuildConfig.HOST_URL}/#/forumHome/personalDetails?id=${a.id}"))
        d.back().click("个人资料")
        assertTrue(d.top is UserDataActivity)
    }

    @Test
    fun youthModeClosesTheAppOnceTheDailyTimeIsUsed() {
        val d = login(Peer())
        UserSession.isYouthMode = true
        // Writes 1800 used seconds under today's date, in the yyyy-MM-dd pattern, so the stored
        // total counts as today's. With youth mode on, the next screen change is expected to close
        // the app with the time-up toast.
        d.app.getSharedPreferences("usage_time", 0).edit().putInt("daily_usage_seconds", 1800)
            .putString("last_used_date", SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())).commit()
        d.click("我的").click("个人资料").back()
        assertTrue(d.waitFor { d.top == null })
        assertEquals("青少年模式：今日使用时间已用完，应用将关闭", d.lastToast)
    }
}
