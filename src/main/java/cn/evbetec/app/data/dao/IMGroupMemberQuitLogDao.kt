/*
 * Room access to quit-log rows in imgroup_member_quit_log, all as suspend calls that callers run
 * from a coroutine. Logs are written with replace-on-conflict inserts and can be read all at once,
 * by id, by group, by player or as unread. The read flag is changed by id, and the unread query
 * and the flag update both depend on Room storing the Boolean as 0 or 1.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import cn.evbetec.app.data.entity.IMGroupMemberQuitLog

@Dao
interface IMGroupMemberQuitLogDao {

    /**
     * A row that clashes on the primary key or a unique index is deleted and reinserted instead of
     * the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuitLog(log: IMGroupMemberQuitLog)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuitLogs(logs: List<IMGroupMemberQuitLog>)

    @Delete
    suspend fun deleteQuitLog(log: IMGroupMemberQuitLog)

    @Query("DELETE FROM imgroup_member_quit_log WHERE id = :logId")
    suspend fun deleteQuitLogById(logId: Int)

    @Query("SELECT * FROM imgroup_member_quit_log")
    suspend fun getAllQuitLogs(): List<IMGroupMemberQuitLog>

    @Query("SELECT * FROM imgroup_member_quit_log WHERE id = :logId")
    suspend fun getQuitLogById(logId: Int): IMGroupMemberQuitLog?

    @Query("SELECT * FROM imgroup_member_quit_log WHERE group_id = :groupId")
    suspend fun getLogsByGroupId(groupId: Int): List<IMGroupMemberQuitLog>

    @Query("SELECT * FROM imgroup_member_quit_log WHERE player_id = :playerId")
    suspend fun getLogsByPlayerId(playerId: Int): List<IMGroupMemberQuitLog>

    /**
     * Only rows whose flag is 0 match, so after updateQuitLogReadStatus(id, true) stores 1 for a
     * log, that log drops out of this list.
     */
    @Query("SELECT * FROM imgroup_member_quit_log WHERE is_read = 0")
    suspend fun getUnreadQuitLogs(): List<IMGroupMemberQuitLog>

    @Update
    suspend fun updateQuitLog(log: IMGroupMemberQuitLog)

    @Query("DELETE FROM imgroup_member_quit_log")
    suspend fun deleteAllQuitLogs()

    @Query("UPDATE imgroup_member_quit_log SET is_read = :isRead WHERE id = :logId")
    suspend fun updateQuitLogReadStatus(logId: Int, isRead: Boolean)
}
