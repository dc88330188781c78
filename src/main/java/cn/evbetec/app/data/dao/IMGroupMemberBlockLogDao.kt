/*
 * Records members blocked in a group, and checks or lifts a block by group_id and player_id.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.evbetec.app.data.entity.IMGroupMemberBlockLog

@Dao
interface IMGroupMemberBlockLogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlock(block: IMGroupMemberBlockLog)

    @Query("SELECT * FROM imgroup_member_block_log WHERE group_id = :groupId")
    fun getBlocksByGroupId(groupId: Int): List<IMGroupMemberBlockLog>

    /**
     * Returns a row count, not a Boolean: 0 means not blocked, and any positive value means
     * blocked.
     */
    @Query("SELECT COUNT(*) FROM imgroup_member_block_log WHERE group_id = :groupId AND player_id = :playerId")
    fun isPlayerBlocked(groupId: Int, playerId: Int): Int

    @Query("DELETE FROM imgroup_member_block_log WHERE group_id = :groupId AND player_id = :playerId")
    fun deleteBlockByGroupIdAndPlayerId(groupId: Int, playerId: Int)
}
