/*
 * Blocking Room access to imgroup_invite_log, addressing single invites by id and grouping them by
 * group_id. The read and agree flags are changed one column at a time. Unread invites are found
 * with is_read = 0, which matches false because Room stores Booleans as 0 or 1.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.evbetec.app.data.entity.IMGroupInviteLog

/**
 * Inserts use REPLACE, so inserting an invite again with an existing primary key replaces the
 * stored row. The unread count returns 0, not null, when every invite has been read.
 */
@Dao
interface IMGroupInviteLogDao {
    // 查询所有邀请记录
    @Query("SELECT * FROM imgroup_invite_log")
    fun getAllInviteLogs(): List<IMGroupInviteLog>

    // 根据 ID 查询邀请记录
    @Query("SELECT * FROM imgroup_invite_log WHERE id = :logId")
    fun getInviteLogById(logId: Int): IMGroupInviteLog?

    // 根据 Group ID 查询邀请记录
    @Query("SELECT * FROM imgroup_invite_log WHERE group_id = :groupId")
    fun getLogsByGroupId(groupId: Int): List<IMGroupInviteLog>

    // 插入一条邀请记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInviteLog(log: IMGroupInviteLog)

    // 批量插入邀请记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInviteLogs(logs: List<IMGroupInviteLog>)

    // 更新邀请记录
    @Update
    fun updateInviteLog(log: IMGroupInviteLog)

    // 删除一条邀请记录
    @Delete
    fun deleteInviteLog(log: IMGroupInviteLog)

    // 删除所有邀请记录
    @Query("DELETE FROM imgroup_invite_log")
    fun deleteAllInviteLogs()

    // 删除特定 ID 的邀请记录
    @Query("DELETE FROM imgroup_invite_log WHERE id = :logId")
    fun deleteInviteLogById(logId: Int)

    // 查询未读的邀请记录数量
    @Query("SELECT COUNT(*) FROM imgroup_invite_log WHERE is_read = 0")
    fun getUnreadInviteLogsCount(): Int

    // 查询未读的邀请记录
    @Query("SELECT * FROM imgroup_invite_log WHERE is_read = 0")
    fun getUnreadInviteLogs(): List<IMGroupInviteLog>

    // 根据 ID 更新邀请记录的已读状态
    @Query("UPDATE imgroup_invite_log SET is_read = :isRead WHERE id = :logId")
    fun updateInviteLogReadStatus(logId: Int, isRead: Boolean)

    // 根据 ID 更新邀请记录的同意状态
    @Query("UPDATE imgroup_invite_log SET is_agree = :isAgree WHERE id = :logId")
    fun updateInviteLogAgreeStatus(logId: Int, isAgree: Boolean)

    /**
     * Removes every invite that matches all three ids, so duplicate invites for the same player,
     * friend and group are deleted together. When nothing matches, nothing is deleted.
     */
    @Query("DELETE FROM imgroup_invite_log WHERE player_id = :playerId AND friend_id = :friendId AND group_id = :groupId")
    fun delLogByPlayerIdAndFriendIdAndGroupId(playerId: Int, friendId: Int, groupId: Int)
}
