/*
 * Groups chat, friend and group-log repository calls behind one singleton. Most reads and writes
 * switch to Dispatchers.IO through withContext, so coroutine callers can use them without blocking
 * their own thread. The unread helpers build on each other: getGroupNotReadMessages fetches as
 * many recent group logs as the conversation's unread count, and the mention and bulletin lookups
 * scan that list for a first match. insertNewFriendConversation chains an HTTP user lookup into a
 * background coroutine that stores the new-friend entry, the friend row and, when missing, a
 * conversation. getFriendById, isPlayerBlocked, saveKickoutLog and revokeChatLog call their
 * repositories directly on the caller's thread.
 */
package cn.evbetec.app.manager

import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.data.entity.IMChatNewFriend
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMGroupInviteLog
import cn.evbetec.app.data.entity.IMGroupMemberKickoutLog
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMChatNewFriendRepo
import cn.evbetec.app.data.repository.IMGroupInviteLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberKickoutLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberQuitLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.function.SearchFriendResultUser
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.function.jsonKtSerialization
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

object ChatManager {

    /**
     * Repository instances are obtained once, when the object is first used. userFriendRepo and
     * groupMemberBlockLogRepo are public, so other code can reach them directly.
     */
    private val groupRepo = IMGroupRepo.getInstance()
    val userFriendRepo = IMUserFriendRepo.getInstance()
    private val chatLogRepo = IMChatLogRepo.getInstance()
    val groupMemberBlockLogRepo = IMGroupMemberBlockLogRepo.getInstance()

    suspend fun addGroupInviteLog(
        groupId: Int,
        playerId: Int,
        friendIds: List<Int>,
        logId: Int
    ) {
        withContext(Dispatchers.IO) {
            // Writes one row per invitee, all sharing the given logId. Each row gets its own
            // timestamp, read inside the loop. For friendIds [5, 7], two pending invites are
            // written for members 5 and 7. An empty list writes nothing.
            for (newMemberId in friendIds) {
                val log = IMGroupInviteLog(
                    logId,
                    playerId,
                    newMemberId,
                    groupId,
                    System.currentTimeMillis(),
                    isAgree = false,
                    isRead = false
                ).apply {
                    // Deleting any earlier invite for the same inviter, invitee and group before
                    // inserting keeps one pending row per pair, reset to isAgree = false and
                    // isRead = false.
                    IMGroupInviteLogRepo.getInstance()
                        .delLogByPlayerIdAndFriendIdAndGroupId(playerId, newMemberId, groupId)
                    IMGroupInviteLogRepo.getInstance().insertInviteLog(this)
                }
            }
        }
    }

    suspend fun findGroupById(groupId: Int): IMGroup? {
        return withContext(Dispatchers.IO) {
            groupRepo.getGroupById(groupId)
        }
    }

    /**
     * Not a suspend function, so the lookup runs on whatever thread calls it.
     */
    fun getFriendById(id: Int): IMUserFriend? {
        return userFriendRepo.getUserById(id)
    }

    suspend fun getChatLog(chatId: Int): IMChatLog? {
        return withContext(Dispatchers.IO) {
            chatLogRepo.getChatLogById(chatId)
        }
    }

    suspend fun getGroupInviteLogs(groupId: Int): List<IMGroupInviteLog> {
        return withContext(Dispatchers.IO) {
            IMGroupInviteLogRepo.getInstance().getLogsByGroupId(groupId)
        }
    }

    suspend fun getGroupNotReadMessages(conversation: IMChatConversation): List<IMChatLog> {
        // The conversation's count is used as the number of unread messages to fetch. When it is
        // zero or negative, the method returns at once without touching the database.
        val count = conversation.count
        if (count <= 0) return emptyList()
        return withContext(Dispatchers.IO) {
            // groupId!! throws if the conversation carries no group id. For a count of 3, the
            // three latest logs of that group are returned.
            chatLogRepo.getLatestGroupChatLogs(conversation.groupId!!, count)
        }
    }

    suspend fun getNotReadAtMeMessage(conversation: IMChatConversation): IMChatLog? {
        if (conversation.isGroup()) {
            val logs = getGroupNotReadMessages(conversation)
            if (logs.isNotEmpty()) {
                // If getUser returns null, both search strings become the literal "@null".
                val user = UserManager.getUser()
                // Returns the first log in repository order whose content contains "@nickName" or
                // "@userName". Later matches are ignored.
                for (log in logs) {
                    val content = log.content
                    if (content.contains("@${user?.nickName}") || content.contains("@${user?.userName}")) {
                        return log
                    }
                }
            }
        }
        return null
    }

    suspend fun getNotReadPulletingMessage(conversation: IMChatConversation): IMChatLog? {
        if (conversation.isGroup()) {
            val logs = getGroupNotReadMessages(conversation)
            if (logs.isNotEmpty()) {
                for (log in logs) {
                    // Bulletin messages are recognised only by the "groupPulletin" substring in
                    // their content. The first match wins.
                    if (log.content.contains("groupPulletin")) {
                        return log
                    }
                }
            }
        }
        return null
    }

    suspend fun getUnreadInviteLogs(): Int {
        return withContext(Dispatchers.IO) {
            IMGroupInviteLogRepo.getInstance().getUnreadInviteLogsCount()
        }
    }

    suspend fun getUnreadQuitLogs(): Int {
        return withContext(Dispatchers.IO) {
            // The whole unread list is loaded just to count it, unlike the invite count, which the
            // repository computes itself.
            IMGroupMemberQuitLogRepo.getInstance().getUnreadQuitLogs().size
        }
    }

    suspend fun insertChatLog(chatLog: IMChatLog) {
        withContext(Dispatchers.IO) {
            chatLogRepo.insertChatLog(chatLog)
        }
    }

    suspend fun insertGroupInviteLog(log: IMGroupInviteLog) {
        withContext(Dispatchers.IO) {
            IMGroupInviteLogRepo.getInstance().insertInviteLog(log)
        }
    }

    /**
     * Returns right away. The work happens in the HTTP callbacks, so the caller gets no signal of
     * success or failure.
     */
    fun insertNewFriendConversation(newFriendId: Int) {
        Log2.log("*** 插入新的好友记录")

        OkHttpHelper.doPost("/IMUser/GetUser", mutableMapOf<String, Any>().apply {
            this["id"] = newFriendId
        }, { response: String ->
            Log2.log("*** 搜索用户成功, response: $response")
            // The POST response body is decoded into SearchFriendResultUser before any database
            // write.
            val user = jsonKtSerialization.decodeFromString<SearchFriendResultUser>(response)
            // The writes run in a new, standalone IO scope, so they are not cancelled along with
            // the caller.
            CoroutineScope(Dispatchers.IO).launch {
                Log2.log("*** 插入新的好友记录")
                val chatNewFriend = IMChatNewFriend(
                    0,
                    isRead = true,
                    isAgree = true,
                    userId = user.userId,
                    remark = "",
                    avatar = user.headUrl,
                    nickname = user.nickName
                ).apply {
                    // The new-friend entry is stored already read and agreed (the two are friends
                    // now), so it adds no unread badge and offers no accept button.
                    IMChatNewFriendRepo.getInstance().insertNewFriend(this)
                }
                Log2.log("*** 添加新的好友")
                // Both username and nickname are filled from the fetched nickName.
                val newFriend = IMUserFriend(
                    id = user.userId,
                    imuserGroupId = 0,
                    username = user.nickName,
                    nickname = user.nickName,
                    avatar = user.headUrl,
                    agentid = 0
                ).apply {
                    IMUserFriendRepo.getInstance().insertFriend(this)
                }
                Log2.log("*** 添加会话")
                val conversations =
                    IMChatConversationRepo.getInstance().getConversationsByFriendId(user.userId)
                // A conversation is created only if none exists for this friend, so repeating the
                // call does not add a second conversation.
                if (conversations.isEmpty()) {
                    ChatConversationManager.createFriendConversation(newFriend)
                }
            }
        }, { exception: Exception ->
            Log2.logDebug("*** 搜索用户失败, exception: $exception")
        })
    }

    fun isPlayerBlocked(groupId: Int, playerId: Int): Boolean {
        return groupMemberBlockLogRepo.isPlayerBlocked(groupId, playerId)
    }

    /**
     * Builds the kickout record stamped with the current time and stores it synchronously on the
     * caller's thread.
     */
    fun saveKickoutLog(
        groupId: Int,
        adminId: Int,
        adminUsername: String,
        adminAvatar: String,
        playerId: Int,
        playerUsername: String,
        playerAvatar: String
    ) {
        val log = IMGroupMemberKickoutLog(
            date = System.currentTimeMillis(),
            groupId = groupId,
            adminId = adminId,
            adminUsername = adminUsername,
            adminAvatar = adminAvatar,
            playerId = playerId,
            playerUsername = playerUsername,
            playerAvatar = playerAvatar
        )
        IMGroupMemberKickoutLogRepo.getInstance().insertRemoveLog(log)
    }

    fun revokeChatLog(id: Int, revokeTime: Long) {
        // Sets the revoke flag to true together with the supplied revoke time. There is no method
        // here that clears the flag again.
        chatLogRepo.updateChatLogRevokeStatus(id, true, revokeTime)
    }
}
