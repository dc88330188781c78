/*
 * Provides Room access to the imchat_log message table, where single records are addressed by cid
 * for reads, updates and deletes. The id column serves both as the group id and as the receiver
 * id, so the group and receiver lookups and deletions run the same filter and return the same rows
 * for the same number. Private history is read with type 'friend' and the friend on either side,
 * and group history by id alone; both come newest first with a LIMIT, so callers showing them in
 * time order must reverse the list. Every method suspends except the revoke update.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.evbetec.app.data.entity.IMChatLog

/**
 * Inserts use REPLACE, so saving a row whose primary key already exists overwrites it. The
 * username, avatar and content lookups use LIKE and match literally unless the argument holds % or
 * _ wildcards. The recent-speaker query keeps timestamp >= startTime, so a message stamped exactly
 * at startTime counts, and DISTINCT returns each sender once; for example, messages from 7, 7 and
 * 9 give 7 and 9 once each.
 */
@Dao
interface IMChatLogDao {
    // 插入单条聊天记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChatLog(chatLog: IMChatLog)

    // 批量插入聊天记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChatLogs(chatLogs: List<IMChatLog>)

    // 更新聊天记录
    @Update
    suspend fun updateChatLog(chatLog: IMChatLog)

    // 删除聊天记录
    @Delete
    suspend fun deleteChatLog(chatLog: IMChatLog)

    // 查询所有聊天记录
    @Query("SELECT * FROM imchat_log")
    suspend fun getAllChatLogs(): List<IMChatLog>

    // 根据群 id 查询聊天记录，按时间升序
    @Query("SELECT * FROM imchat_log WHERE id = :groupId ORDER BY timestamp ASC")
    suspend fun getChatLogsByGroupId(groupId: Int): List<IMChatLog>

    // 根据 fromId （发送者id）查询聊天记录
    @Query("SELECT * FROM imchat_log WHERE fromid = :fromId")
    suspend fun getChatLogsBySenderId(fromId: Int): List<IMChatLog>

    // 根据 id（接收者 id ） 查询聊天记录
    @Query("SELECT * FROM imchat_log WHERE id = :receiverId")
    suspend fun getChatLogsByReceiverId(receiverId: Int): List<IMChatLog>

    // 根据 username 模糊查询聊天记录
    @Query("SELECT * FROM imchat_log WHERE username LIKE :username")
    suspend fun getChatLogsByUsername(username: String): List<IMChatLog>

    // 根据 avatar 模糊查询聊天记录
    @Query("SELECT * FROM imchat_log WHERE avatar LIKE :avatar")
    suspend fun getChatLogsByAvatar(avatar: String): List<IMChatLog>

    // 根据 content 模糊查询聊天记录
    @Query("SELECT * FROM imchat_log WHERE content LIKE :content")
    suspend fun getChatLogsByContent(content: String): List<IMChatLog>

    // 根据 cid 查询单条聊天记录
    @Query("SELECT * FROM imchat_log WHERE cid = :cid")
    suspend fun getChatLogById(cid: Int): IMChatLog?

    // 根据发送者和接收者 id 查询聊天记录，按时间排序
    @Query("SELECT * FROM imchat_log WHERE fromid = :fromId  AND id = :toId ORDER BY timestamp ASC")
    suspend fun getChatLogsByIds(fromId: Int, toId: Int): List<IMChatLog>

    // 根据消息类型查询聊天记录
    @Query("SELECT * FROM imchat_log WHERE type = :type")
    suspend fun getChatLogsByType(type: String): List<IMChatLog>

    // 根据系统消息标志查询聊天记录
    @Query("SELECT * FROM imchat_log WHERE system = :isSystem")
    suspend fun getChatLogsBySystem(isSystem: Boolean): List<IMChatLog>

    // 根据时间范围查询聊天记录
    @Query("SELECT * FROM imchat_log WHERE timestamp BETWEEN :startTime AND :endTime")
    suspend fun getChatLogsBetweenTime(startTime: Long, endTime: Long): List<IMChatLog>

    // 删除所有聊天记录
    @Query("DELETE FROM imchat_log")
    suspend fun deleteAllChatLogs()

    // 查询私聊聊天记录（好友发来的与发给好友的）
    @Query("SELECT * FROM imchat_log WHERE type = 'friend' AND (fromid = :friendId OR id = :friendId) ORDER BY timestamp DESC LIMIT :limit")
    suspend fun getLatestPrivateChatLogs(friendId: Int, limit: Int): List<IMChatLog>

    // 查询群组聊天记录
    @Query("SELECT * FROM imchat_log WHERE id = :groupId ORDER BY timestamp DESC LIMIT :limit")
    suspend fun getLatestGroupChatLogs(groupId: Int, limit: Int): List<IMChatLog>

    // 更新指定 cid 聊天记录的 username
    @Query("UPDATE imchat_log SET username = :username WHERE cid = :cid")
    suspend fun updateChatLogUsername(cid: Int, username: String)

    // 更新指定 cid 聊天记录的 avatar
    @Query("UPDATE imchat_log SET avatar = :avatar WHERE cid = :cid")
    suspend fun updateChatLogAvatar(cid: Int, avatar: String)

    // 更新指定 cid 聊天记录的 content
    @Query("UPDATE imchat_log SET content = :content WHERE cid = :cid")
    suspend fun updateChatLogContent(cid: Int, content: String)

    // 更新指定 cid 聊天记录的 timestamp
    @Query("UPDATE imchat_log SET timestamp = :timestamp WHERE cid = :cid")
    suspend fun updateChatLogTimestamp(cid: Int, timestamp: Long)

    // 更新指定 cid 聊天记录的 type
    @Query("UPDATE imchat_log SET type = :type WHERE cid = :cid")
    suspend fun updateChatLogType(cid: Int, type: String)

    // 更新指定 cid 聊天记录的 system
    @Query("UPDATE imchat_log SET system = :system WHERE cid = :cid")
    suspend fun updateChatLogSystemStatus(cid: Int, system: Boolean)

    // 更新指定 cid 聊天记录的 mine
    @Query("UPDATE imchat_log SET mine = :mine WHERE cid = :cid")
    suspend fun updateChatLogMineStatus(cid: Int, mine: Boolean)

    // 根据 id 删除聊天记录
    @Query("DELETE FROM imchat_log WHERE cid = :cid")
    suspend fun deleteChatLogById(cid: Int)

    // 删除指定日期之前的聊天记录
    @Query("DELETE FROM imchat_log WHERE timestamp < :beforeTime")
    suspend fun deleteChatLogsBeforeTime(beforeTime: Long)

    // 根据群 id 删除聊天记录
    @Query("DELETE FROM imchat_log WHERE id = :groupId")
    suspend fun deleteChatLogsByGroupId(groupId: Int)

    // 根据接收者 id 删除聊天记录
    @Query("DELETE FROM imchat_log WHERE id = :receiverId")
    suspend fun deleteChatLogsByReceiverId(receiverId: Int)

    // 根据发送者 id 删除聊天记录
    @Query("DELETE FROM imchat_log WHERE fromid = :fromId")
    suspend fun deleteChatLogsBySenderId(fromId: Int)

    /**
     * Rewrites username and avatar on every row this user sent to this id, whatever its type, so a
     * profile change reaches all of their earlier messages in that chat. A null argument is bound
     * as SQL NULL rather than leaving the column unchanged.
     */
    @Query("UPDATE imchat_log SET username = :username , avatar = :avatar WHERE fromid = :userId AND id = :groupId")
    suspend fun updateUserInfo(userId: Int, groupId: Int, username: String?, avatar: String?)

    /**
     * 根据群聊群ID获取指定时间之后在群内发过言的用户ID
     * @param groupId 群聊群ID
     * @param startTime 起始时间戳
     * @return 去重后的发送者ID列表
     */
    @Query("SELECT DISTINCT fromid FROM imchat_log WHERE type = 'group' AND id = :groupId AND timestamp >= :startTime")
    suspend fun getChatLogsInGroupRecentDays(groupId: Int, startTime: Long): List<Int>

    /**
     * Unlike the rest of this interface it is not suspend, so it blocks the calling thread.
     * is_revoke and timestamp_revoke are set in one statement, so the two columns change together.
     */
    @Query("UPDATE imchat_log SET is_revoke = :isRevoke , timestamp_revoke = :timestampRevoke WHERE cid = :cid")
    fun updateChatLogRevokeStatus(cid: Int, isRevoke: Boolean, timestampRevoke: Long)

    /**
     * Room stores Boolean columns as INTEGER 0 or 1, which is why the revoked flag is compared
     * with 1 here. Rows come back in no set order because the query has no ORDER BY.
     */
    @Query("SELECT * FROM imchat_log WHERE is_revoke = 1")
    suspend fun getRevokeChatLogs(): List<IMChatLog>
}
