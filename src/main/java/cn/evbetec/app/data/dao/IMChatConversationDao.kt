/*
 * Gives blocking Room access to the imchat_conversation table. Single conversations are addressed
 * by identifier for reads, updates and deletes, and groups of rows are selected by friend_id,
 * group_id, date, is_top or count. Inserts use REPLACE, so saving a conversation whose primary key
 * already exists replaces the stored row instead of failing. No method suspends or returns an
 * observable type, so each call runs synchronously and belongs off the main thread unless the
 * database allows main-thread queries. The single-column UPDATE methods change one field and
 * affect zero rows when the identifier is absent.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.evbetec.app.data.entity.IMChatConversation

/**
 * Room generates the implementation of this interface. The last_msg lookup uses LIKE, which
 * matches literally unless the caller puts % or _ wildcards into the argument; for example,
 * "%hello%" finds any last message containing hello.
 */
@Dao
interface IMChatConversationDao {
    // 插入会话信息，若已存在则替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConversation(conversation: IMChatConversation)

    // 更新会话信息
    @Update
    fun updateConversation(conversation: IMChatConversation)

    // 删除会话
    @Delete
    fun deleteConversation(conversation: IMChatConversation)

    // 查询所有会话信息
    @Query("SELECT * FROM imchat_conversation")
    fun getAllConversations(): List<IMChatConversation>

    // 根据 id 查询会话
    @Query("SELECT * FROM imchat_conversation WHERE identifier = :identifier")
    fun getConversationByIdentifier(identifier: String): IMChatConversation?

    // 根据 friendId 查询会话
    @Query("SELECT * FROM imchat_conversation WHERE friend_id = :friendId")
    fun getConversationsByFriendId(friendId: Int): List<IMChatConversation>

    // 根据 groupId 查询会话
    @Query("SELECT * FROM imchat_conversation WHERE group_id = :groupId")
    fun getConversationsByGroupId(groupId: Int): List<IMChatConversation>

    // 根据 date 范围查询会话
    @Query("SELECT * FROM imchat_conversation WHERE date BETWEEN :startDate AND :endDate")
    fun getConversationsBetweenDates(startDate: Long, endDate: Long): List<IMChatConversation>

    // 根据 last_msg 模糊查询会话
    @Query("SELECT * FROM imchat_conversation WHERE last_msg LIKE :lastMsg")
    fun getConversationsByLastMsg(lastMsg: String): List<IMChatConversation>

    // 根据 is_top 查询会话
    @Query("SELECT * FROM imchat_conversation WHERE is_top = :isTop")
    fun getConversationsByIsTop(isTop: Boolean): List<IMChatConversation>

    // 根据 count 查询会话
    @Query("SELECT * FROM imchat_conversation WHERE count = :count")
    fun getConversationsByCount(count: Int): List<IMChatConversation>

    // 删除所有会话信息
    @Query("DELETE FROM imchat_conversation")
    fun deleteAllConversations()

    // 删除指定 id 的会话
    @Query("DELETE FROM imchat_conversation WHERE identifier = :identifier")
    fun deleteConversationByIdentifier(identifier: String)

    // 删除指定 friendId 的会话
    @Query("DELETE FROM imchat_conversation WHERE friend_id = :friendId")
    fun deleteConversationsByFriendId(friendId: Int)

    // 删除指定 groupId 的会话
    @Query("DELETE FROM imchat_conversation WHERE group_id = :groupId")
    fun deleteConversationsByGroupId(groupId: Int)

    // 删除在指定日期之前的会话
    @Query("DELETE FROM imchat_conversation WHERE date < :beforeDate")
    fun deleteConversationsBeforeDate(beforeDate: Long)

    // 更新指定 id 会话的 last_msg
    @Query("UPDATE imchat_conversation SET last_msg = :lastMsg WHERE identifier = :identifier")
    fun updateConversationLastMsg(identifier: String, lastMsg: String)

    // 更新指定 id 会话的 date
    @Query("UPDATE imchat_conversation SET date = :date WHERE identifier = :identifier")
    fun updateConversationDate(identifier: String, date: Long)

    // 更新指定 id 会话的 is_top
    @Query("UPDATE imchat_conversation SET is_top = :isTop WHERE identifier = :identifier")
    fun updateConversationIsTop(identifier: String, isTop: Boolean)

    // 更新指定 id 会话的 count
    @Query("UPDATE imchat_conversation SET count = :count WHERE identifier = :identifier")
    fun updateConversationCount(identifier: String, count: Int)

    /**
     * SQL SUM over zero rows yields NULL, hence the nullable Int: an empty table returns null
     * rather than 0, while stored counts of 2, 0 and 5 return 7.
     */
    @Query("SELECT SUM(count) FROM imchat_conversation")
    fun getTotalUnreadCount(): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConversations(conversations: List<IMChatConversation>)

    /**
     * Returns null when no row has this identifier, which lets callers tell a missing conversation
     * apart from one stored with is_top false.
     */
    @Query("SELECT is_top FROM imchat_conversation WHERE identifier = :identifier")
    fun getConversationIsTop(identifier: String): Boolean?
}
