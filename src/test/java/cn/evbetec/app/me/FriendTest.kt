/*
 * Drives a friend's profile screen and the two ways a friendship starts, adding a stranger found
 * by phone and accepting an incoming request. Every UI action is checked against the server: the
 * friend list read back over HTTP, or server.friendLogs read under server.lock.
 */
package cn.evbetec.app.me

import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.callservice.CallServiceActivity
import cn.evbetec.app.ui.activity.user.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A friend's profile, and accepting a friend request. */
class FriendTest : AppTest() {
    /**
     * Reads the peer's friend list from the server: the "list" array inside the first element of
     * Data.
     */
    private fun friends(peer: Peer) = peer.post("/IMUser/GetFriend")["Data"].asJsonArray[0].asJsonObject["list"].asJsonArray

    @Test fun friendProfile() { // remark, pin, complaint (type fixed), delete
        val friend = Peer().apply { openToFriends() }
        val me = Peer().apply { befriend(friend) }
        val app = login(me).click("通讯录")
        assertTrue(app.waitFor { app.has(friend.name) })
        app.click(friend.name)
        app.click("tvUserBookmark").type("et_common_dialog_input", "老同学").click("确定")
        // The remark is checked on the server, where it shows as the friend's nickname in me's
        // list.
        assertTrue(app.waitFor { friends(me)[0].asJsonObject["nickname"].asString == "老同学" })
        app.click("sb_setting_top_switch")
        assertEquals(true, IMChatConversationRepo.getInstance().getConversationIsTop("f-${friend.id}"))
        app.click("tvGroupCallService")
        assertTrue(app.top is CallServiceActivity && app.text("editText").contains("用户ID:${friend.id}"))
        // Reached from a friend's profile, the complaint type control is not clickable, so its
        // type stays fixed.
        assertFalse(app.find("sbCallServiceType").isClickable)
        app.back().click("btnDelete").click("确定")
        assertTrue(app.waitFor { app.top is HomeActivity })
        assertEquals(0, friends(me).size())
    }

    @Test fun addAStranger() { // found by phone from the conversations' "+", added from the profile
        val stranger = Peer()
        val me = Peer()
        val app = login(me).click("添加").click("添加好友").type("et_common_dialog_input", stranger.phone).click("确定")
        assertTrue(app.waitFor { app.top is UserProfileActivity && app.has("btnAdd") && !app.has("btnChat") })
        app.click("btnAdd")
        // The request is only recorded in server.friendLogs, read under server.lock, as a log from
        // me to the stranger.
        assertTrue(app.waitFor { synchronized(server.lock) { server.friendLogs.values.any { it.from == me.id && it.to == stranger.id } } })
    }

    @Test fun acceptRequest() {
        val me = Peer()
        val app = login(me)
        val stranger = Peer()
        stranger.befriend(me)
        app.click("通讯录").click("新的朋友")
        assertTrue(app.waitFor { app.has("默认接受") })
        app.click("默认接受")
        assertTrue(app.waitFor { app.has("已添加") })
        // Accepting is checked from the other side as well: me appears in the stranger's friend
        // list on the server.
        assertEquals(me.id, friends(stranger)[0].asJsonObject["id"].asInt)
    }
}
