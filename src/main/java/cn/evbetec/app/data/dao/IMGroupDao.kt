/*
 * Synchronous Room access to the imgroup table, reading and changing groups by group_id. The
 * single-column UPDATE queries affect zero rows when the group is absent.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.evbetec.app.data.entity.IMGroup

@Dao
interface IMGroupDao {
    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroup(group: IMGroup)

    /**
     * Returns null when no group has this id.
     */
    @Query("SELECT * FROM imgroup WHERE group_id = :groupId")
    fun getGroupById(groupId: Int): IMGroup?

    @Query("SELECT * FROM imgroup")
    fun getAllGroups(): List<IMGroup>

    @Query("DELETE FROM imgroup WHERE group_id = :groupId")
    fun deleteGroupById(groupId: Int)

    @Query("UPDATE imgroup SET authority = :newAuthority WHERE group_id = :groupId")
    fun updateGroupMemberAuthority(groupId: Int, newAuthority: String)

    /**
     * Matches the row by the entity's primary key and does nothing if no such row exists.
     */
    @Update
    fun updateGroup(group: IMGroup)

    @Query("UPDATE imgroup SET avatar = :imageUrl WHERE group_id = :groupId")
    fun updateGroupAvatar(groupId: Int, imageUrl: String)

    @Query("UPDATE imgroup SET notice = :result WHERE group_id = :groupId")
    fun updateGroupNotice(groupId: Int, result: String)

    @Query("UPDATE imgroup SET groupname = :newGroupName WHERE group_id = :groupId")
    fun updateGroupName(groupId: Int, newGroupName: String)

    /**
     * The caller supplies the % wildcards, for example "%chess%"; without them only an exact name
     * matches.
     */
    @Query("SELECT * FROM imgroup WHERE groupname LIKE :groupName")
    fun getGroupsByName(groupName: String): List<IMGroup>

    /**
     * Room writes the Boolean as 1 or 0.
     */
    @Query("UPDATE imgroup SET nospeak = :nospeak WHERE group_id = :groupId")
    fun updateGroupNospeakStatus(
        groupId: Int,
        nospeak: Boolean
    )

    @Query("UPDATE imgroup SET addtype = :addtype WHERE group_id = :groupId")
    fun updateChatAddType(groupId: Int, addtype: String)

    @Delete
    fun deleteGroup(group: IMGroup)

    @Query("DELETE FROM imgroup")
    fun deleteAllGroups()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroups(groups: List<IMGroup>)
}
