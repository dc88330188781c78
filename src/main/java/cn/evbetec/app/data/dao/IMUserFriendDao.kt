/*
 * Room access to the imuser_friend table through blocking calls, which Room rejects on the main
 * thread unless the database was built to allow them there. Friends are stored with
 * replace-on-conflict inserts and filed under imuser_group_id, so a whole group can be read or
 * cleared at once. They are looked up by id or by username, and getUserById and getFriendById run
 * the same query.
 */
package cn.evbetec.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import cn.evbetec.app.data.entity.IMUserFriend

@Dao
interface IMUserFriendDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFriend(friend: IMUserFriend)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFriends(friends: List<IMUserFriend>)

    @Delete
    fun deleteFriend(friend: IMUserFriend)

    @Query("DELETE FROM imuser_friend WHERE id = :friendId")
    fun deleteFriendById(friendId: Int)

    /**
     * Removes every friend whose imuser_group_id equals the argument and leaves rows in other
     * groups in place.
     */
    @Query("DELETE FROM imuser_friend WHERE imuser_group_id = :groupId")
    fun deleteFriendsByGroupId(groupId: Int)

    // 获取所有好友（过滤用户名和昵称为空的用户作为安全兜底剔除）
    @Query("SELECT * FROM imuser_friend WHERE username IS NOT NULL AND username != '' AND nickname IS NOT NULL AND nickname != ''")
    fun getAllFriends(): List<IMUserFriend>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM imuser_friend WHERE id = :friendId")
    fun getFriendById(friendId: Int): IMUserFriend?

    // 根据分组ID获取好友列表
    @Query("SELECT * FROM imuser_friend WHERE imuser_group_id = :groupId")
    fun getFriendsByGroupId(groupId: Int): List<IMUserFriend>

    /**
     * Matches the row by the entity's primary key, and if no row matches, nothing changes.
     */
    @Update
    fun updateFriend(friend: IMUserFriend)

    // 更新好友昵称
    @Query("UPDATE imuser_friend SET nickname = :nickname WHERE id = :friendId")
    fun updateFriendNickname(friendId: Int, nickname: String)

    // 更新好友昵称和头像
    @Query("UPDATE imuser_friend SET nickname = :nickname, avatar = :avatar WHERE id = :friendId")
    fun updateFriendNicknameAndAvatar(friendId: Int, nickname: String, avatar: String)

    /**
     * Runs the same query as getFriendById and returns null when no friend row holds this id.
     */
    @Query("SELECT * FROM imuser_friend WHERE id = :userId")
    fun getUserById(userId: Int): IMUserFriend?

    @Query("SELECT * FROM imuser_friend WHERE username = :username")
    fun getFriendByUsername(username: String): IMUserFriend?

    // 检查好友是否存在（根据用户ID）
    @Query("SELECT EXISTS(SELECT 1 FROM imuser_friend WHERE id = :userId)")
    fun isFriend(userId: Int): Boolean
}
