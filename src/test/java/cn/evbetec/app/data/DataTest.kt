package cn.evbetec.app.data

import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.text
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The data layer: the conversations and chat logs that the app keeps from the hub's messages. */
class DataTest : AppTest() {
    /**
     * A message the user sends from another phone opens the friend's conversation, read; the friend chat holds
     * both ways and none of the friend's group messages; a renamed copy of a group is the same group.
     */
    @Test fun ownMessageOpensTheFriendsConversationAndChat() {
        val me = Peer().apply { openToFriends() }
        val friend = Peer().apply { befriend(me) }
        // Made before login, so the friend has a group to post into later; that message must stay
        // out of the friend chat.
        me.invoke("CreateGroupAsync", intArrayOf(friend.id)) // the other phone is online first
        val d = login(me)
        me.say(friend.id, text("你好"))
        val repo = IMChatConversationRepo.getInstance()
        check(d.waitFor { repo.getConversationByIdentifier("f-${friend.id}") != null })
        val conversation = repo.getConversationByIdentifier("f-${friend.id}")!!
        assertEquals(friend.id, conversation.friendId)
        // No unread: a message from the user's own account opens the conversation already read.
        assertEquals(0, conversation.count)

        // The hub's maps are shared with its threads, so they are read under its lock.
        val groupId = synchronized(server.lock) { server.groups.values.first { me.id in it.members }.id }
        friend.say(groupId, text("群聊"), "group")
        friend.say(me.id, text("回复"))
        check(d.waitFor { repo.getConversationByIdentifier("f-${friend.id}")?.lastMsg == text("回复") })
        val chat = runBlocking { IMChatLogRepo.getInstance().getLatestPrivateChatLogs(friend.id, 10) }
        // Newest first: the reply, then the user's own message; the group message is absent.
        assertEquals(listOf("回复", "你好"), chat.map { JsonParser.parseString(it.content).asJsonObject["content"].asString })

        val group = IMGroupRepo.getInstance().getGroupById(groupId)!!
        // Equal and same hash despite the new name, so the set keeps one entry.
        assertEquals(1, hashSetOf(group, group.copy(groupname = "改名")).size)
    }
}
