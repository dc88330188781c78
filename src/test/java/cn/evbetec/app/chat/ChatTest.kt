/*
 * Runs end-to-end chat scenarios. The app's user logs in through the UI via AppTest.login, and
 * other Peers act through the hub. Assertions read the app's views and adapter rows through
 * AppDriver, and the messages, groups and reads the test server recorded. friendChat and groupChat
 * wait until the app's repositories hold the conversation before opening it, so each test starts
 * from a stored chat. Every read of the server's maps here holds server.lock.
 */
package cn.evbetec.app.chat

import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.AppDriver
import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.R
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.picture
import cn.evbetec.app.text
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailAdapter
import cn.evbetec.app.ui.activity.chat.ChatLogResp
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A chat between the app's user and other accounts on the stand-in, which act through the hub. */
class ChatTest : AppTest() {
    /**
     * The newest message the server stored from uid, by largest cid. maxBy throws when that user
     * has sent nothing.
     */
    private fun lastFrom(uid: Int) = synchronized(server.lock) { server.messages.values.filter { it.fromid == uid }.maxBy { it.cid } }
    /**
     * Valid only while a ChatDetailActivity is on top; otherwise the cast throws.
     */
    private val AppDriver.chat get() = top as ChatDetailActivity
    private val AppDriver.rv get() = chat.findViewById<RecyclerView>(R.id.rv)
    /**
     * The adapter's whole list, which can hold more rows than are laid out.
     */
    private val AppDriver.rows: List<ChatLogResp> get() = (rv.adapter as ChatDetailAdapter).data

    /** Opens the chat named [name] from the conversations tab. */
    private fun AppDriver.open(name: String): AppDriver {
        click("消息")
        // The conversation row can appear after the tab does, so wait for it and dump the screen
        // on failure.
        check(waitFor { has(name) }) { screen() }
        click(name)
        // Waits for rows too, so callers can read rows right away.
        check(waitFor { top is ChatDetailActivity && rows.isNotEmpty() }) { screen() }
        return this
    }

    /**
     * True when the last adapter row is laid out, at least in part.
     */
    private val AppDriver.newestShown get() = (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == rows.size - 1

    /** The app's user and a new friend, who sent the messages [contents] one by one; their chat is open, unless not [open]. */
    private fun friendChat(vararg contents: String, open: Boolean = true): Triple<AppDriver, Peer, Peer> {
        // openToFriends lets the friend's befriend call add this user at once.
        val me = Peer().apply { openToFriends() }
        val app = login(me)
        val friend = Peer().apply { befriend(me) }
        // Conversations are keyed as f- plus the friend's id. Wait for the app to store it before
        // any message is sent.
        check(app.waitFor { IMChatConversationRepo.getInstance().getConversationByIdentifier("f-${friend.id}") != null })
        contents.forEach {
            friend.say(me.id, it)
            // Waits for each message to become the conversation's last before sending the next.
            check(app.waitFor { IMChatConversationRepo.getInstance().getConversationByIdentifier("f-${friend.id}")?.lastMsg == it })
        }
        return Triple(if (open) app.open(friend.name) else app, me, friend)
    }

    /** A group of the app's user and its owner, who named himself "bob" there and said [first]. */
    private fun groupChat(meOwner: Boolean, first: String): Triple<AppDriver, Peer, Int> {
        val me = Peer()
        val bob = Peer()
        val app = login(me)
        (if (meOwner) me else bob).invoke("CreateGroupAsync", intArrayOf(if (meOwner) bob.id else me.id))
        var groupId = 0
        check(app.waitFor {
            // Polled inside waitFor: the newest server group that has bob as a member, until the
            // app has stored it too.
            groupId = synchronized(server.lock) { server.groups.values.lastOrNull { bob.id in it.members }?.id ?: 0 }
            groupId > 0 && IMGroupRepo.getInstance().getGroupById(groupId) != null
        })
        // Sets bob's group nickname, which the mention test then expects as @bob.
        bob.post("/IMUserGroup/ChangeNickName", "GroupId" to groupId, "NickName" to "bob")
        bob.say(groupId, text(first), "group")
        return Triple(app.open(synchronized(server.lock) { server.groups[groupId]!!.name }), bob, groupId)
    }

    /** Long-presses the message [text] and waits for the message menu. */
    private fun menu(app: AppDriver, text: String): AppDriver {
        app.longClick(text)
        // Fails after 3 s without the menu item and dumps the screen.
        check(app.waitFor(3000) { app.has("撤回消息") }) { app.screen() }
        return app
    }

    @Test fun openFriendChatPagesHistoryAndReadsIt() {
        val (app, me, friend) = friendChat(*Array(30) { text("m$it") })
        // Opening the chat shows m29 as the last row, but older rows are not all loaded yet.
        assertTrue(app.waitFor { app.rows.lastOrNull()?.text?.content == "m29" })
        // A count of 0 means opening the chat marked it read. The server records the newest cid
        // read under the key me:ReadFriendMessage2Async:friend.
        assertTrue(app.waitFor { IMChatConversationRepo.getInstance().getConversationByIdentifier("f-${friend.id}")?.count == 0 })
        assertEquals(lastFrom(friend.id).cid, server.reads["${me.id}:ReadFriendMessage2Async:${friend.id}"])
        // Three scrolls to the top, 300 ms each, let the app load older history until all 30
        // messages are rows.
        repeat(3) {
            app.rv.scrollToPosition(0)
            app.settle(300)
        }
        assertEquals((0 until 30).map { "m$it" }, app.rows.map { it.text?.content })
        // Among the laid-out rows, only one shows its time label.
        assertEquals(1, (0 until app.rv.childCount).count { app.rv.getChildAt(it).findViewById<View>(R.id.tvTime).isShown })
    }

    @Test fun longChatOpensOnItsNewestMessage() {
        val (app, me, friend) = friendChat(*Array(30) { text("m$it") })
        // The chat opens on its newest row, and an incoming message keeps it there.
        assertTrue(app.waitFor { app.rows.lastOrNull()?.text?.content == "m29" && app.newestShown })
        friend.say(me.id, text("new"))
        assertTrue(app.waitFor { app.rows.last().text?.content == "new" && app.newestShown })
    }

    @Test fun aMessageWhileReadingOlderOnesIsCounted() {
        val (app, me, friend) = friendChat(*Array(30) { text("m$it") })
        check(app.waitFor { app.newestShown })
        // Scrolls up one view height, so the newest row leaves view and a new message is counted
        // instead of shown.
        app.rv.scrollBy(0, -app.rv.height)
        friend.say(me.id, text("new"))
        // The counter's text includes its surrounding spaces.
        assertTrue(app.waitFor { app.text("tvUnreadCount") == " 1 条新消息 " })
        assertFalse(app.newestShown)
    }

    @Test fun textGoesOutAndComesInLive() {
        val (app, me, friend) = friendChat(text("hi"))
        app.type("etContent", "hello").click("tvSend")
        assertTrue(app.waitFor { app.rows.last().let { it.isSelf && it.text?.content == "hello" } })
        // The server stores the message in the JSON form that text() builds.
        assertEquals(text("hello"), lastFrom(me.id).content)
        friend.say(me.id, "{\"msgType\":\"video-call\"}")
        friend.say(me.id, text("live"))
        assertTrue(app.waitFor { app.rows.last().text?.content == "live" })
        // The video-call message adds no row, so hi, hello and live make 3.
        assertEquals(3, app.rows.size)
        app.back()
        // Back on the conversations list, the last message shows there.
        assertTrue(app.waitFor { app.has("live") })
    }

    @Test fun mentionInGroupAndNoRecallOfOthersForMembers() {
        val (app, bob, _) = groupChat(false, "welcome")
        app.longClick("welcome")
        // The user is not the owner, so long-pressing bob's message must not bring up the recall
        // item within 1.5 s.
        assertFalse(app.waitFor(1500) { app.has("撤回消息") })
        // Goes through ivAdd, ivAt and cbSelect to pick the one other member; confirming fills the
        // input with "@bob ".
        app.click("ivAdd").click("ivAt").click("cbSelect").click("确定")
        assertEquals("@bob ", app.text("etContent"))
        app.click("tvSend")
        assertTrue(app.waitFor { app.rows.last().isSelf })
        val sent = JsonParser.parseString(lastFrom(app.chat.viewModel.currentUserId).content).asJsonObject
        assertEquals("@bob ", sent["content"].asString)
        // The stored message is JSON whose atIds array lists the mentioned member ids.
        assertEquals(bob.id, sent["atIds"].asJsonArray[0].asInt)
    }

    @Test fun picturesAreSentAsPictures() {
        val (app, me, _) = friendChat(text("hi"))
        // Calls the activity's upload handlers directly with files from picture(), skipping the
        // picker.
        app.chat.handleSingleImageUpload(listOf(picture(app.chat)))
        assertTrue(app.waitFor { app.rows.last().isImage })
        val image = JsonParser.parseString(lastFrom(me.id).content).asJsonObject
        assertEquals("image", image["msgType"].asString)
        // The server returns the uploaded picture's url under /upload/.
        assertTrue(image["url"].asString.startsWith("/upload/"))
        app.chat.handleMultipleImagesUpload(listOf(picture(app.chat), picture(app.chat)))
        // Two pictures sent together make one row with two imgs, shown as a grid.
        assertTrue(app.waitFor { app.rows.last().multiPics?.imgs?.size == 2 })
        assertTrue(app.find("nineGridView").isShown)
    }

    @Test fun recallOnBothSidesAndCopy() {
        val (app, me, friend) = friendChat(text("hi"))
        app.type("etContent", "oops").click("tvSend")
        assertTrue(app.waitFor { app.has("oops") })
        menu(app, "oops").click("复制内容")
        val clip = app.app.getSystemService(ClipboardManager::class.java).primaryClip!!
        // The copy item puts the message text on the clipboard.
        assertEquals("oops", clip.getItemAt(0).text.toString())
        menu(app, "oops").click("撤回消息")
        assertTrue(app.waitFor { app.has("你撤回了一条消息") && !app.has("oops") })
        // Recall is recorded on the server's copy of the message as well.
        assertTrue(lastFrom(me.id).revoked)
        friend.say(me.id, text("bye"))
        assertTrue(app.waitFor { app.has("bye") })
        // The friend recalls by cid; the app replaces bob's text, here "bye", with the other-side
        // recall notice.
        friend.invoke("RemoveFriendMessageAsync", lastFrom(friend.id).cid, me.id)
        assertTrue(app.waitFor { app.has("对方撤回了一条消息") && !app.has("bye") })
    }

    @Test fun recallOfAnUnreadMessageLowersTheTabBadge() {
        val (app, me, friend) = friendChat(text("hi"), open = false)
        // The chat stays closed, so the unread message shows as a badge count on the tab.
        assertTrue(app.waitFor { app.text("tv_home_navigation_unread_count") == "1" })
        friend.invoke("RemoveFriendMessageAsync", lastFrom(friend.id).cid, me.id)
        // The badge view is no longer shown once the count drops to zero.
        assertTrue(app.waitFor { !app.has("tv_home_navigation_unread_count") })
    }

    @Test fun groupOwnerRecallsAMembersMessage() {
        val (app, bob, _) = groupChat(true, "spam")
        // As owner, the user gets the recall item even on bob's message.
        menu(app, "spam").click("撤回消息")
        assertTrue(app.waitFor { app.has("你撤回了一条消息") && !app.has("spam") })
        assertTrue(lastFrom(bob.id).revoked)
    }

    @Test fun groupEventsReachTheOpenChat() { // and the open group chat shows its name and member count
        val (app, bob, groupId) = groupChat(false, "hi")
        val name = synchronized(server.lock) { server.groups[groupId]!!.name }
        // The title shows the group name with the member count, 2 here, in parentheses.
        assertTrue(app.waitFor { app.has("$name(2)") })
        val carol = Peer()
        // Adding and then removing carol adds a system row to the open chat.
        bob.invoke("GroupAddFriendAsync", groupId, intArrayOf(carol.id))
        bob.invoke("RemoveGroupUserAsync", groupId, intArrayOf(carol.id))
        assertTrue(app.waitFor { app.rows.last().isSystem })
        // Removing the app's own user closes the chat and shows a toast.
        bob.invoke("RemoveGroupUserAsync", groupId, intArrayOf(app.chat.viewModel.currentUserId))
        assertTrue(app.waitFor { app.top !is ChatDetailActivity })
        assertEquals("你已被移出群聊", app.lastToast)
    }

    @Test fun picturePreviewOneOrMany() { // and a message without a type is left out of the opened chat
        // The first message has no msgType and is left out, so the chat holds 2 rows.
        val (app, _, _) = friendChat("{\"content\":\"x\"}", "{\"msgType\":\"multiple-pictures\",\"imgs\":[{\"url\":\"/a.png\"},{\"url\":\"/b.png\"}]}",
            "{\"msgType\":\"image\",\"url\":\"/c.png\",\"width\":10,\"height\":10}")
        assertEquals(2, app.rows.size)
        app.click("ivContent")
        // The indicator shows position over picture count: 1/1 for the single image, 2/2 after
        // tapping the grid's second cell.
        assertTrue(app.top is ImagePreviewActivity && app.text("tv_image_preview_indicator") == "1/1")
        app.back()
        (app.find("nineGridView") as ViewGroup).getChildAt(1).performClick()
        // performClick bypasses AppDriver.click, so the looper is settled here by hand.
        app.settle()
        assertTrue(app.top is ImagePreviewActivity && app.text("tv_image_preview_indicator") == "2/2")
    }
}
