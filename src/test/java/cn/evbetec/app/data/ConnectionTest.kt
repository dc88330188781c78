package cn.evbetec.app.data

import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.picture
import cn.evbetec.app.signalr.SignalrManager
import cn.evbetec.app.text
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import com.microsoft.signalr.HubConnectionState
import org.junit.Assert.assertTrue
import org.junit.Test
import signalr.hub.HubInvoker
import zw.signalr.enums.ConnectionStatus

/** The live connection: drops, restarts, refusals, and what is sent or comes in over it. */
class ConnectionTest : AppTest() {
    /** The stand-in closes the app's live connection; with [forget] it also ends the app's login, so it refuses a restart. */
    private fun drop(forget: Boolean = false) = synchronized(server.lock) {
        // The session is found by the app's token; the `!!` fails if the app is not logged in on
        // this server.
        val session = server.sessions[UserSession.token]!!
        // Once the session is gone, the server refuses the app's restart.
        if (forget) server.sessions.remove(session.token)
        server.hub.drop(session.cookie)
    }

    @Test fun dropShowsAndRestartsOrEndsFailed() {
        val d = login(Peer())
        drop()
        assertTrue(d.waitFor { d.has("连接已断开，点击重新连接") })
        // The 15 s allow for the app's restart, which starts 5 s after the close.
        assertTrue(d.waitFor(15_000) { SignalrManager.connectionStatus == ConnectionStatus.CONNECTED && !d.has("连接已断开，点击重新连接") })
        drop(forget = true)
        assertTrue(d.waitFor(15_000) { d.has("连接失败，点击重试") })
        d.click("连接失败，点击重试")
        // The status must first leave FAILED, or the wait below could pass on the old FAILED.
        check(d.waitFor { SignalrManager.connectionStatus != ConnectionStatus.FAILED })
        // The login was dropped, so the new attempt is refused and must end FAILED within 40 s.
        assertTrue(d.waitFor(40_000) { SignalrManager.connectionStatus == ConnectionStatus.FAILED })
        SignalrManager.close()
        assertTrue(SignalrManager.isNotConnected())
    }

    /** A picture or text sent while the live connection is down is reported as not sent. */
    @Test fun sentWhileDisconnectedIsReportedUnsent() {
        val me = Peer().apply { openToFriends() }
        val d = login(me)
        Peer().apply { befriend(me) }.say(me.id, text("在吗"))
        check(d.waitFor { d.has("在吗") })
        d.click("在吗")
        check(d.waitFor { d.top is ChatDetailActivity })
        drop()
        // This waits for the invoker's own connection state, not the banner, so the sends below
        // meet a closed connection.
        check(d.waitFor { HubInvoker.connection?.connectionState == HubConnectionState.DISCONNECTED })
        val chat = d.top as ChatDetailActivity
        chat.handleSingleImageUpload(listOf(picture(chat)))
        // The failure must be reported within 3 s, not after a long wait.
        assertTrue(d.waitFor(3000) { d.lastToast == "图片发送失败，请稍后再试" })
        d.type("etContent", "在").click("tvSend")
        assertTrue(d.waitFor(3000) { d.lastToast == "消息发送失败，请稍后再试" })
    }

    /** A notice that the user was added to a group, without who added him, still shows on the group's conversation. */
    @Test fun addedToAGroupWithoutTheInviter() {
        val me = Peer()
        val d = login(me)
        Peer().invoke("CreateGroupAsync", intArrayOf(me.id))
        val repo = IMChatConversationRepo.getInstance()
        val groupId = synchronized(server.lock) { server.groups.values.first { me.id in it.members }.id }
        check(d.waitFor { repo.getConversationByIdentifier("g-$groupId") != null })
        // The push carries only type and groupId, with no field naming who added the user.
        synchronized(server.lock) { server.hub.push(me.id, "GroupAddFriendAsync", mapOf("type" to "from", "groupId" to groupId)) }
        assertTrue(d.waitFor { repo.getConversationByIdentifier("g-$groupId")!!.lastMsg.contains("邀请你加入群聊") })
    }
}
