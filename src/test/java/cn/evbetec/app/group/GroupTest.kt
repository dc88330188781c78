/*
 * Drives the app's group screens against the test server. The logged-in account me creates or
 * joins groups, while the friends b and c and any extra peers act through HTTP posts and hub
 * calls. start logs in and can have the app create a group, waiting until both the server and the
 * app's IMGroupRepo know it. chat and profile then walk through the contacts tab to that group's
 * chat and settings, and pick and tickAndScroll tick rows in selection lists. Each test checks the
 * result on both sides: the state in server.groups, and what the app shows or keeps locally.
 */
package cn.evbetec.app.group

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.AppDriver
import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.rightText
import cn.evbetec.app.signalr.request.CreateGroupAsyncRequest
import cn.evbetec.app.text
import cn.evbetec.app.ui.activity.callservice.CallServiceActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import cn.evbetec.app.ui.activity.group.GroupChatBlockActivity
import cn.evbetec.app.ui.activity.group.GroupChatCreateActivity
import cn.evbetec.app.ui.activity.group.GroupChatListActivity
import cn.evbetec.app.ui.activity.group.GroupProfileActivity
import cn.evbetec.app.ui.activity.group.GroupProfileMsgsAddActivity
import cn.evbetec.app.ui.activity.group.GroupSysMsgActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.Group

/** The app's account [me] runs the group; the other members act through the hub. */
class GroupTest : AppTest() {
    /**
     * Kotlin runs property initialisers top to bottom, so me exists before friend() calls
     * befriend(me) for b and c; moving this line below them would befriend an uninitialised
     * property.
     */
    private val me = Peer().apply { openToFriends() }
    private val b = friend("乙")
    private val c = friend("丙")

    /** An account that is [me]'s friend, with a name of its own. */
    private fun friend(name: String) = Peer().apply {
        openToFriends()
        // The nickname carries the peer's id, so an id of 7 gives 乙7; a search in pick then
        // matches one row even when earlier tests left other peers behind.
        post("/IMUser/ChangeNickName", "NickName" to "$name$id")
        befriend(me)
    }

    /**
     * The !! makes a group id the server does not know fail at once with a NullPointerException
     * instead of a later, vaguer assertion.
     */
    private fun group(gid: Int): Group = server.groups[gid]!!

    /** Logs in and connects; when [members] are given, the app creates a group of [me] and them. */
    private fun start(vararg members: Peer): Pair<AppDriver, Int> {
        val app = login(me)
        if (members.isEmpty()) return app to 0
        // The request goes over the app's own hub connection, so the group is created the way the
        // app creates one and is owned by me.
        CreateGroupAsyncRequest.send(members.map { it.id })
        var gid = 0
        check(app.waitFor {
            // This is re-evaluated on every poll and takes the last group in server.groups'
            // iteration order that me owns. Requiring the app's repo to hold it as well keeps
            // later steps from racing the hub push that delivers the group.
            gid = server.groups.values.lastOrNull { it.owner == me.id }?.id ?: 0
            gid > 0 && IMGroupRepo.getInstance().getGroupById(gid) != null
        })
        return app to gid
    }

    /** The group's chat, reached as a user does: contacts, my groups (the newest last), the group. */
    private fun chat(app: AppDriver, gid: Int): AppDriver {
        app.click("通讯录").click("我的群聊")
        check(app.top is GroupChatListActivity)
        (app.find("rvGroupChatList") as RecyclerView).run { scrollToPosition(adapter!!.itemCount - 1) }
        // settle lets the scroll's layout pass run; without it the row for the group's name may
        // not exist yet when the click searches for it.
        app.settle().click(group(gid).name)
        // The failure message is app.screen(), a dump of the current screen, so a wrong turn in
        // the navigation shows where it ended up.
        check(app.top is ChatDetailActivity) { app.screen() }
        return app
    }

    /** The group's profile: the chat's settings. */
    private fun profile(app: AppDriver, gid: Int): AppDriver {
        chat(app, gid).click("更多")
        // The member-count header is compared with the server's member count, so the profile has
        // loaded its member list before any test reads or clicks in it.
        check(app.waitFor { app.top is GroupProfileActivity && app.has("群成员(${group(gid).members.size})") }) { app.screen() }
        return app
    }

    /** Searches the list for [name] and ticks the one row left. */
    private fun pick(app: AppDriver, name: String): AppDriver {
        val list = app.find("mRvContact") as RecyclerView
        // The list must be filled before the search text is typed; otherwise the filter runs over
        // an empty list and the count check below proves nothing.
        check(app.waitFor { list.childCount > 0 })
        app.type("mEtSearch", name)
        // One child after filtering means the search text matched exactly one contact. That is why
        // the names carry ids.
        check(app.waitFor { list.childCount == 1 }) { app.screen() }
        // The click goes to the row's own checkbox view, the same one a user taps.
        list.getChildAt(0).findViewById<CheckBox>(cn.evbetec.app.R.id.checkbox).performClick()
        return app.settle()
    }

    @Test fun createGroupFromFriends() {
        val (app) = start()
        app.click("通讯录").click("我的群聊").click("发起群聊")
        assertTrue(app.top is GroupChatCreateActivity)
        app.click("btnCreate")
        // Pressing create with nobody picked leaves the create screen open and makes no group on
        // the server.
        assertTrue(app.top is GroupChatCreateActivity && server.groups.values.none { it.owner == me.id })
        pick(app, "乙${b.id}").click("btnCreate")
        assertTrue(app.waitFor { server.groups.values.any { it.owner == me.id && b.id in it.members } })
        val gid = server.groups.values.last { it.owner == me.id }.id
        // The owner flag is read from the app's local group record, not from the server, so this
        // checks that the app stored the group as its own.
        assertTrue(app.waitFor { IMGroupRepo.getInstance().getGroupById(gid)?.isOwner() == true })
    }

    @Test fun myGroupsListOpensTheChat() {
        val (app, gid) = start(b)
        chat(app, gid)
        // The chat screen receives the conversation as a Parcelable extra; a matching groupId
        // shows the list opened the group that was clicked, not a neighbour.
        assertEquals(gid, (app.top!!.intent.getParcelableExtra<IMChatConversation>("intent_key_conversation"))?.groupId)
    }

    @Test fun profileRenamePinJoinTypeComplaintQuit() {
        val (app, gid) = start(b, c)
        profile(app, gid)
        assertEquals("$gid", app.rightText("tvGroupID"))
        app.click("tvGroupName").type("et_common_dialog_input", "周末群").click("确定")
        assertTrue(app.waitFor { group(gid).name == "周末群" && app.rightText("tvGroupName") == "周末群" })
        app.click("tvGroupNickname").type("et_common_dialog_input", "老大").click("确定")
        assertTrue(app.waitFor { group(gid).members[me.id]!!.nickname == "老大" && app.rightText("tvGroupNickname") == "老大" })
        app.click("tvGroupEnterWay").click("需要验证")
        assertTrue(app.waitFor { group(gid).addType == "Verify" })
        app.click("sb_setting_top_switch")
        // Pinning is kept locally under the conversation identifier "g-" plus the group id, the
        // same key form the conversation repo uses for group chats elsewhere.
        assertEquals(true, IMChatConversationRepo.getInstance().getConversationIsTop("g-$gid"))
        app.click("tvGroupCallService")
        assertTrue(app.top is CallServiceActivity)
        // The first back leaves CallServiceActivity for the profile; the quit button is then
        // confirmed in its dialog.
        app.back().click("btnQuitGroup").click("确定")
        assertTrue(app.waitFor { me.id !in group(gid).members && app.top !is GroupProfileActivity })
        // Quitting must also drop the group from the app's local repo, not only from the server's
        // member map.
        assertEquals(null, IMGroupRepo.getInstance().getGroupById(gid))
    }

    @Test fun editTheNotice() {
        val (app, gid) = start(b)
        profile(app, gid).click("llGroupNotice").type("editText", "周六十点集合").click("保存")
        assertTrue(app.waitFor { app.top is GroupProfileActivity && app.has("周六十点集合") })
        assertEquals("周六十点集合", group(gid).notice)
    }

    /**
     * b owns this group, so me is a plain member who only learns of the notice through the
     * server's push. The notice shows in the conversation list, and opening it shows the chat's
     * bulletin header.
     */
    @Test fun aChangedNoticeReachesTheMembers() { // and the group chat's bulletin
        val (app) = start()
        b.invoke("CreateGroupAsync", intArrayOf(me.id))
        val gid = server.groups.values.last { it.owner == b.id }.id
        check(app.waitFor { IMGroupRepo.getInstance().getGroupById(gid) != null })
        b.post("/IMGroup/ChangeNotice", "Id" to gid, "Notice" to "周六十点集合")
        assertTrue(app.waitFor { app.has("周六十点集合") })
        app.click("周六十点集合")
        assertTrue(app.waitFor { app.top is ChatDetailActivity && app.has("群公告\n周六十点集合") })
    }

    @Test fun entryMessagesAddAndRemove() {
        val (app, gid) = start(b)
        // b's message is sent first so that it exists among the messages the entry-message picker
        // offers.
        b.say(gid, text("欢迎新人"), "group")
        profile(app, gid).click("tvGroupEnterMsgs")
        check(app.waitFor { app.has("btnAdd") })
        app.click("btnAdd")
        assertTrue(app.waitFor { app.top is GroupProfileMsgsAddActivity && app.has("欢迎新人") })
        app.click("cbSelect").click("btnAdd")
        assertTrue(app.waitFor { group(gid).entries.size == 1 && app.has("欢迎新人") && app.has("btnRemove") })
        app.click("cbSelect").click("btnRemove")
        assertTrue(app.waitFor { group(gid).entries.isEmpty() })
    }

    /** Ticks the first [rows] rows of the list at once, then scrolls it four screens down and back. */
    private fun tickAndScroll(app: AppDriver, rows: Int): AppDriver {
        // The list must hold more than rows children, so every index ticked below has a view.
        val list = app.find("rv") as RecyclerView
        check(app.waitFor { list.childCount > rows })
        list.scrollToPosition(0)
        // After scrolling to the top and settling, child views 0 to rows-1 are adapter positions 0
        // to rows-1.
        app.settle()
        repeat(rows) { list.getChildAt(it).findViewById<CheckBox>(cn.evbetec.app.R.id.cbSelect).performClick() }
        // For it 0 to 3 the list moves a screen down, and for 4 to 7 a screen up. The ticked rows'
        // views are recycled and rebound, so a tick kept only in a view would be lost or land on
        // another row.
        repeat(8) { list.scrollBy(0, if (it < 4) list.height else -list.height) }
        return app.settle()
    }

    @Test fun entryMessagePicksSurviveScrolling() {
        val (app, gid) = start(b)
        repeat(40) { b.say(gid, text("m$it"), "group") }
        // All 40 messages must be stored locally before the entry-message screen lists them.
        check(app.waitFor { runBlocking { IMChatLogRepo.getInstance().getChatLogsByGroupId(gid) }.size == 40 })
        val cids = synchronized(server.lock) { server.messages.values.filter { it.id == gid }.map { it.cid }.sorted() }
        // The first 20 message cids in ascending order are posted as form fields list[0] to
        // list[19], making them the group's entry messages; the spread turns the pairs into
        // varargs.
        me.post("/IMGroupChatLog/BatchAddPush", "groupId" to gid, *cids.take(20).mapIndexed { i, cid -> "list[$i]" to cid }.toTypedArray())
        tickAndScroll(profile(app, gid).click("tvGroupEnterMsgs"), 2).click("btnRemove")
        // Two ticked then removed leaves 20 - 2 = 18. After scrolling, a tick lost or moved to
        // another row would change this count.
        assertTrue(app.waitFor { group(gid).entries.size == 18 })
        tickAndScroll(app.click("添加入群消息"), 1).click("btnAdd")
        // One more is ticked from the add list after its own scrolling, giving 19.
        assertTrue(app.waitFor { group(gid).entries.size == 19 })
    }

    @Test fun setAndUnsetAdminThenBlockAMember() {
        val (app, gid) = start(b)
        profile(app, gid).click("tvGroupChangeAuthority").click("设为管理")
        assertTrue(app.waitFor { group(gid).members[b.id]!!.role == "Admin" && app.has("取消管理") })
        app.click("取消管理")
        assertTrue(app.waitFor { group(gid).members[b.id]!!.role == "Member" && app.has("设为管理") })
        // Two backs leave the authority screen and the profile for the chat; ivAdd then ivBlocked
        // opens the block screen.
        app.back().back().click("ivAdd").click("ivBlocked")
        assertTrue(app.top is GroupChatBlockActivity)
        app.type("mEtSearch", "乙").click("屏蔽")
        // Blocking is recorded in the app's local block log, which is read here directly with no
        // wait.
        assertTrue(IMGroupMemberBlockLogRepo.getInstance().isPlayerBlocked(gid, b.id))
        app.click("取消屏蔽")
        assertFalse(IMGroupMemberBlockLogRepo.getInstance().isPlayerBlocked(gid, b.id))
    }

    @Test fun addThenRemoveAMember() {
        val (app, gid) = start(b)
        pick(profile(app, gid).click("添加成员"), "丙${c.id}").click("btnConfirm")
        assertTrue(app.waitFor { c.id in group(gid).members && app.has("群成员(3)") })
        pick(app.click("移除成员"), "丙${c.id}").click("btnConfirm")
        assertTrue(app.waitFor { c.id !in group(gid).members && app.has("群成员(2)") })
    }

    @Test fun joinRequestAcceptedAndQuitNoticeRead() {
        // d is a friend of b, not of me, so only b can invite d.
        val d = Peer().apply { openToFriends(); befriend(b) }
        val (app, gid) = start(b)
        // me changes the join type with AddType 1 before b invites d; the test then expects the
        // owner to get an accept button under the group system messages.
        me.post("/IMGroup/ChangeType", "AddType" to 1, "Id" to gid)
        b.invoke("GroupAddFriendAsync", gid, intArrayOf(d.id))
        app.click("通讯录").click("群系统消息")
        assertTrue(app.top is GroupSysMsgActivity)
        assertTrue(app.waitFor { app.has("接受") })
        app.click("接受")
        assertTrue(app.waitFor { d.id in group(gid).members })
        // b leaves the group; the notice of this then waits in the system messages with a read
        // button.
        b.invoke("RemoveGroupAsync", gid)
        app.back().click("群系统消息")
        assertTrue(app.waitFor { app.has("已读") })
        app.click("已读")
        assertTrue(app.waitFor { !app.has("已读") })
    }

    @Test fun removedMembersAndRecalledMessagesLogs() {
        val (app, gid) = start(b, c)
        b.say(gid, text("说错了"), "group")
        // The second message's JSON has no type field; the recall log must still list it.
        b.say(gid, "{\"content\":\"没有类型\"}", "group")
        val cids = server.messages.values.filter { it.id == gid }.map { it.cid }
        // The test waits until the app holds both messages, so the recalls below act on messages
        // the app already knows.
        check(app.waitFor { runBlocking { IMChatLogRepo.getInstance().getChatLogsByGroupId(gid) }.count { it.cid in cids } == 2 })
        cids.forEach { b.invoke("RemoveGroupMessageAsync", it, gid) }
        profile(app, gid).click("tvGroupRevokeMsgs")
        assertTrue(app.waitFor { app.has("说错了") && app.has("没有类型") })
        app.back().click("移除成员")
        pick(app, "丙${c.id}").click("btnConfirm")
        assertTrue(app.waitFor { c.id !in group(gid).members })
        app.click("tvGroupRemoveMemberMsgs")
        assertTrue(app.waitFor { app.has("丙${c.id}") })
    }

    @Test fun membersManageOnlyOnceMadeAdmin() {
        val (app) = start()
        // b owns this group and me is a plain member alongside c.
        b.invoke("CreateGroupAsync", intArrayOf(me.id, c.id))
        val gid = server.groups.values.last { it.owner == b.id }.id
        assertTrue(app.waitFor { IMGroupRepo.getInstance().getGroupById(gid) != null })
        profile(app, gid)
        assertTrue(app.has("添加成员"))
        // A plain member's profile offers adding members but neither removing them nor the
        // authority and entry-message rows.
        assertFalse(app.has("移除成员"))
        assertFalse(app.has("tvGroupChangeAuthority") || app.has("tvGroupEnterMsgs"))
        b.invoke("ChangeGroupUserAuthorityAsync", gid, me.id)
        // Once b makes me an admin, the open profile updates with no reload to show removal and
        // entry messages.
        assertTrue(app.waitFor { app.has("移除成员") && app.has("tvGroupEnterMsgs") })
        // Changing authority stays hidden for an admin, so it is open only to the owner.
        assertFalse(app.has("tvGroupChangeAuthority"))
    }
}
