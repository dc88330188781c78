package cn.evbetec.app.chat

import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.AppDriver
import cn.evbetec.app.R
import cn.evbetec.app.TestServer
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.MessageService
import cn.evbetec.app.group.Peer
import cn.evbetec.app.me.picture
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.SignalrManager
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailAdapter
import cn.evbetec.app.ui.activity.chat.ChatLogResp
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import com.google.gson.JsonParser
import com.microsoft.signalr.HubConnectionState
import org.greenrobot.eventbus.EventBus
import org.junit.After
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
import signalr.hub.HubInvoker

/** J9-J14: a chat between the app's user and other accounts on the stand-in, which act through the hub. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ChatTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }

    @After fun reset() {
        SignalrManager.close()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    private val server get() = TestServer.server!!
    private fun text(s: String) = "{\"msgType\":\"text\",\"content\":\"$s\"}"
    private fun Peer.say(to: Int, type: String, content: String) = invoke("SendMessageAsync", mapOf(
        "mine" to mapOf("avatar" to "", "content" to content, "mine" to true, "username" to ""), "to" to mapOf("id" to to, "type" to type)))
    private fun lastFrom(uid: Int) = synchronized(server.lock) { server.messages.values.filter { it.fromid == uid }.maxBy { it.cid } }
    private val AppDriver.chat get() = top as ChatDetailActivity
    private val AppDriver.rv get() = chat.findViewById<RecyclerView>(R.id.rv)
    private val AppDriver.rows: List<ChatLogResp> get() = (rv.adapter as ChatDetailAdapter).data

    /** Logs [me] in through the login screen, with the live connection up as MessageService keeps it on a phone. */
    private fun start(me: Peer): AppDriver {
        SignalrManager.close()
        UserSession.clearSession()
        val app = AppDriver().launch()
        if (app.has("隐私政策提醒")) app.click("确定")
        app.type("et_login_username", me.phone).type("et_login_password", me.password).click("cb_agreement").click("btn_login_commit")
        check(app.waitFor { app.top is HomeActivity }) { app.screen() }
        Robolectric.buildService(MessageService::class.java).create()
        check(app.waitFor { HubInvoker.connection?.connectionState == HubConnectionState.CONNECTED })
        return app
    }

    /** Opens the chat named [name] from the conversations tab. */
    private fun AppDriver.open(name: String): AppDriver {
        click("消息")
        check(waitFor { has(name) }) { screen() }
        click(name)
        check(waitFor { top is ChatDetailActivity && rows.isNotEmpty() }) { screen() }
        return this
    }

    /** The app's user and a new friend, who sent the messages [contents] one by one; their chat is open. */
    private fun friendChat(vararg contents: String): Triple<AppDriver, Peer, Peer> {
        val me = Peer().apply { openToFriends() }
        val app = start(me)
        val friend = Peer().apply { befriend(me) }
        contents.forEach {
            friend.say(me.id, "friend", it)
            check(app.waitFor { IMChatConversationRepo.getInstance().getConversationByIdentifier("f-${friend.id}")?.lastMsg == it })
        }
        return Triple(app.open("用户" + friend.phone.takeLast(4)), me, friend)
    }

    /** A group of the app's user and its owner, who named himself "bob" there and said [first]. */
    private fun groupChat(meOwner: Boolean, first: String): Triple<AppDriver, Peer, Int> {
        val me = Peer()
        val bob = Peer()
        val app = start(me)
        (if (meOwner) me else bob).invoke("CreateGroupAsync", intArrayOf(if (meOwner) bob.id else me.id))
        var groupId = 0
        check(app.waitFor {
            groupId = synchronized(server.lock) { server.groups.values.lastOrNull { bob.id in it.members }?.id ?: 0 }
            groupId > 0 && IMGroupRepo.getInstance().getGroupById(groupId) != null
        })
        bob.post("/IMUserGroup/ChangeNickName", "GroupId" to groupId, "NickName" to "bob")
        bob.sendGroupText(groupId, first)
        return Triple(app.open(synchronized(server.lock) { server.groups[groupId]!!.name }), bob, groupId)
    }

    /** Long-presses the message [text] and waits for the message menu. */
    private fun menu(app: AppDriver, text: String): AppDriver {
        app.longClick(text)
        check(app.waitFor(3000) { app.has("撤回消息") }) { app.screen() }
        return app
    }

    @Test fun j9_openFriendChatPagesHistoryAndReadsIt() {
        val (app, me, friend) = friendChat(*Array(30) { text("m$it") })
        assertTrue(app.waitFor { app.rows.lastOrNull()?.text?.content == "m29" })
        assertTrue(app.waitFor { IMChatConversationRepo.getInstance().getConversationByIdentifier("f-${friend.id}")?.count == 0 })
        assertEquals(lastFrom(friend.id).cid, server.reads["${me.id}:ReadFriendMessage2Async:${friend.id}"])
        repeat(3) {
            app.rv.scrollToPosition(0)
            app.settle(300)
        }
        assertEquals((0 until 30).map { "m$it" }, app.rows.map { it.text?.content })
        assertEquals(1, (0 until app.rv.childCount).count { app.rv.getChildAt(it).findViewById<View>(R.id.tvTime).isShown })
    }

    @Test fun j9_openGroupChatShowsNameAndMemberCount() {
        val (app, _, groupId) = groupChat(false, "hello all")
        val name = synchronized(server.lock) { server.groups[groupId]!!.name }
        assertTrue(app.waitFor { app.has("$name(2)") })
    }

    @Test fun j10_textGoesOutAndComesInLive() {
        val (app, me, friend) = friendChat(text("hi"))
        app.type("etContent", "hello").click("tvSend")
        assertTrue(app.waitFor { app.rows.last().let { it.isSelf && it.text?.content == "hello" } })
        assertEquals(text("hello"), lastFrom(me.id).content)
        friend.say(me.id, "friend", "{\"msgType\":\"video-call\"}")
        friend.say(me.id, "friend", text("live"))
        assertTrue(app.waitFor { app.rows.last().text?.content == "live" })
        assertEquals(3, app.rows.size)
        app.back()
        assertTrue(app.waitFor { app.has("live") })
    }

    @Test fun j10_mentionInGroupAndNoRecallOfOthersForMembers() {
        val (app, bob, _) = groupChat(false, "welcome")
        app.longClick("welcome")
        assertFalse(app.waitFor(1500) { app.has("撤回消息") })
        app.click("ivAdd").click("ivAt").click("cbSelect").click("确定")
        assertEquals("@bob ", app.text("etContent"))
        app.click("tvSend")
        assertTrue(app.waitFor { app.rows.last().isSelf })
        val sent = JsonParser.parseString(lastFrom(app.chat.viewModel.currentUserId).content).asJsonObject
        assertEquals("@bob ", sent["content"].asString)
        assertEquals(bob.id, sent["atIds"].asJsonArray[0].asInt)
    }

    @Test fun j11_picturesAreSentAsPictures() {
        val (app, me, _) = friendChat(text("hi"))
        app.chat.handleSingleImageUpload(listOf(picture(app.chat)))
        assertTrue(app.waitFor { app.rows.last().isImage })
        val image = JsonParser.parseString(lastFrom(me.id).content).asJsonObject
        assertEquals("image", image["msgType"].asString)
        assertTrue(image["url"].asString.startsWith("/upload/"))
        app.chat.handleMultipleImagesUpload(listOf(picture(app.chat), picture(app.chat)))
        assertTrue(app.waitFor { app.rows.last().multiPics?.imgs?.size == 2 })
        assertTrue(app.find("nineGridView").isShown)
    }

    @Test fun j12_recallOnBothSidesAndCopy() {
        val (app, me, friend) = friendChat(text("hi"))
        app.type("etContent", "oops").click("tvSend")
        assertTrue(app.waitFor { app.has("oops") })
        menu(app, "oops").click("复制内容")
        val clip = app.app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("oops", clip.getItemAt(0).text.toString())
        menu(app, "oops").click("撤回消息")
        assertTrue(app.waitFor { app.has("你撤回了一条消息") && !app.has("oops") })
        assertTrue(lastFrom(me.id).revoked)
        friend.say(me.id, "friend", text("bye"))
        assertTrue(app.waitFor { app.has("bye") })
        friend.invoke("RemoveFriendMessageAsync", lastFrom(friend.id).cid, me.id)
        assertTrue(app.waitFor { app.has("对方撤回了一条消息") && !app.has("bye") })
    }

    @Test fun j12_groupOwnerRecallsAMembersMessage() {
        val (app, bob, _) = groupChat(true, "spam")
        menu(app, "spam").click("撤回消息")
        assertTrue(app.waitFor { app.has("你撤回了一条消息") && !app.has("spam") })
        assertTrue(lastFrom(bob.id).revoked)
    }

    @Test fun j13_groupEventsReachTheOpenChat() {
        val (app, bob, groupId) = groupChat(false, "hi")
        val carol = Peer()
        bob.invoke("GroupAddFriendAsync", groupId, intArrayOf(carol.id))
        bob.invoke("RemoveGroupUserAsync", groupId, intArrayOf(carol.id))
        assertTrue(app.waitFor { app.rows.last().isSystem })
        bob.invoke("RemoveGroupUserAsync", groupId, intArrayOf(app.chat.viewModel.currentUserId))
        assertTrue(app.waitFor { app.top !is ChatDetailActivity })
        val toasts = shadowOf(app.app).shownToasts.map { (it.view as? TextView ?: it.view.findViewById(android.R.id.message)).text.toString() }
        assertTrue(toasts.contains("你已被移出群聊"))
    }

    @Test fun j14_picturePreviewOneOrMany() {
        val (app, _, _) = friendChat("{\"msgType\":\"multiple-pictures\",\"imgs\":[{\"url\":\"/a.png\"},{\"url\":\"/b.png\"}]}",
            "{\"msgType\":\"image\",\"url\":\"/c.png\",\"width\":10,\"height\":10}")
        assertEquals(2, app.rows.size)
        app.click("ivContent")
        assertTrue(app.top is ImagePreviewActivity && app.text("tv_image_preview_indicator") == "1/1")
        app.back()
        (app.find("nineGridView") as ViewGroup).getChildAt(1).performClick()
        app.settle()
        assertTrue(app.top is ImagePreviewActivity && app.text("tv_image_preview_indicator") == "2/2")
    }
}
