/*
 * Appends and lists records of members removed from groups, either filtered by group_id or
 * unfiltered.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cn.evbetec.app.data.entity.IMGroupMemberKickoutLog

// DAO（数据访问对象）
@Dao
interface IMGroupMemberKickoutLogDao {
    @Insert
    fun insertRemoveLog(log: IMGroupMemberKickoutLog)

    @Query("SELECT * FROM imgroup_member_kickout_log WHERE group_id = :groupId")
    fun getRemoveLogsByGroupId(groupId: Int): List<IMGroupMemberKickoutLog>

    @Query("SELECT * FROM imgroup_member_kickout_log")
    fun getAllRemoveLogs(): List<IMGroupMemberKickoutLog>
}
