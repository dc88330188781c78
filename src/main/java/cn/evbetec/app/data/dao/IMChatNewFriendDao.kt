/*
 * Stores friend-request records in imchat_new_friend and exposes most lists and unread counts as
 * Room Flows. A Flow emits again whenever the table changes, so views built on it update without
 * querying again. Each list is ordered by logId descending, newest first. Agreeing to or rejecting
 * a request also sets isRead to 1 in the same statement, so acting on a request clears its unread
 * state.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.evbetec.app.data.entity.IMChatNewFriend
import kotlinx.coroutines.flow.Flow

@Dao
interface IMChatNewFriendDao {

    /**
     * Returns every record for the user, handled or not; the pending and unread variants further
     * down add their filters to this same userId condition.
     */
    @Query("SELECT * FROM imchat_new_friend WHERE userId = :userId ORDER BY logId DESC")
    fun getNewFriendsByUserId(userId: Int): Flow<List<IMChatNewFriend>>

    // 插入或更新新朋友记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewFriend(newFriend: IMChatNewFriend)

    // 根据 logId 查询新朋友记录
    @Query("SELECT * FROM imchat_new_friend WHERE logId = :logId")
    fun getNewFriendByLogId(logId: Int): IMChatNewFriend?

    // 根据 logId 更新是否同意状态
    @Query("UPDATE imchat_new_friend SET isAgree = :isAgree, isRead = 1 WHERE logId = :logId")
    fun updateIsAgree(logId: Int, isAgree: Boolean)

    // 根据 logId 更新是否拒绝状态
    @Query("UPDATE imchat_new_friend SET isReject = :isReject, isRead = 1 WHERE logId = :logId")
    fun updateIsReject(logId: Int, isReject: Boolean)

    // 根据 logId 更新是否已读状态
    @Query("UPDATE imchat_new_friend SET isRead = :isRead WHERE logId = :logId")
    fun updateIsRead(logId: Int, isRead: Boolean)

    // 查询所有未同意且未拒绝的新朋友记录
    @Query("SELECT * FROM imchat_new_friend WHERE isAgree = 0 AND isReject = 0 ORDER BY logId DESC")
    fun getAllPendingNewFriends(): Flow<List<IMChatNewFriend>>

    // 查询所有未读的新朋友记录
    @Query("SELECT * FROM imchat_new_friend WHERE isRead = 0 ORDER BY logId DESC")
    fun getAllUnreadNewFriends(): Flow<List<IMChatNewFriend>>

    // 删除特定 logId 的新朋友记录
    @Query("DELETE FROM imchat_new_friend WHERE logId = :logId")
    fun deleteNewFriend(logId: Int)

    // 批量插入新朋友记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewFriends(newFriends: List<IMChatNewFriend>)

    // 指定用户 userId 未读记录
    @Query("SELECT * FROM imchat_new_friend WHERE userId = :userId AND isRead = 0 ORDER BY logId DESC")
    fun getUnreadNewFriendsByUserId(userId: Int): Flow<List<IMChatNewFriend>>

    // 指定用户 userId 待处理记录
    @Query("SELECT * FROM imchat_new_friend WHERE userId = :userId AND isAgree = 0 AND isReject = 0 ORDER BY logId DESC")
    fun getPendingNewFriendsByUserId(userId: Int): Flow<List<IMChatNewFriend>>

    // 查询所有新朋友记录
    @Query("SELECT * FROM imchat_new_friend ORDER BY logId DESC")
    fun getAllNewFriends(): Flow<List<IMChatNewFriend>>

    // 删除所有新朋友记录
    @Query("DELETE FROM imchat_new_friend")
    fun deleteAllNewFriends()

    // 修改指定 userId 全部已读
    @Query("UPDATE imchat_new_friend SET isRead = 1 WHERE userId = :userId")
    fun markAllAsReadByUserId(userId: Int)

    /**
     * Blocking one-shot count of read records across all users, unlike the Flow-based unread
     * counts that follow.
     */
    @Query("SELECT COUNT(*) FROM imchat_new_friend WHERE isRead = 1")
    fun getIsReadCount(): Int

    /**
     * COUNT(*) returns 0 rather than null when nothing matches, so the Flow emits 0 for a user
     * with no unread requests and emits again after each table change.
     */
    @Query("SELECT COUNT(*) FROM imchat_new_friend WHERE userId = :userId AND isRead = 0")
    fun getUnreadCountByUserId(userId: Int): Flow<Int>

    /**
     * Same unread count taken across every userId.
     */
    @Query("SELECT COUNT(*) FROM imchat_new_friend WHERE isRead = 0")
    fun getUnreadCount(): Flow<Int>
}
