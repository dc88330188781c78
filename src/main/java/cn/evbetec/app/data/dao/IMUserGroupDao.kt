/*
 * Room access to the imuser_group table through blocking calls. Groups are inserted with
 * replace-on-conflict and read all at once, by id or by groupname. They are renamed and reordered
 * together through updateGroupNameAndSort or changed through a full-entity update.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import cn.evbetec.app.data.entity.IMUserGroup

@Dao
interface IMUserGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroup(group: IMUserGroup)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroups(groups: List<IMUserGroup>)

    @Delete
    fun deleteGroup(group: IMUserGroup)

    @Query("DELETE FROM imuser_group WHERE id = :groupId")
    fun deleteGroupById(groupId: Int)

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite yields rather than by sort.
     */
    @Query("SELECT * FROM imuser_group")
    fun getAllGroups(): List<IMUserGroup>

    @Query("SELECT * FROM imuser_group WHERE id = :groupId")
    fun getGroupById(groupId: Int): IMUserGroup?

    @Query("SELECT * FROM imuser_group WHERE groupname = :groupName")
    fun getGroupByName(groupName: String): IMUserGroup?

    @Update
    fun updateGroup(group: IMUserGroup)

    // 更新分组名称和排序
    @Query("UPDATE imuser_group SET groupname = :groupName, sort = :sort WHERE id = :groupId")
    fun updateGroupNameAndSort(groupId: Int, groupName: String, sort: Int)
}
