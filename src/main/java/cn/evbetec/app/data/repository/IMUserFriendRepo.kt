package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMUserFriendDao
import cn.evbetec.app.data.entity.IMUserFriend

/**
 * Repository over the friend DAO; getFriendById and getUserById are separate DAO queries, so which
 * column each matches is decided by the DAO, not here.
 */
class IMUserFriendRepo(
    private val userDao: IMUserFriendDao
) {
    /**
     * 插入单个好友信息
     * @param friend 要插入的好友信息
     */
    fun insertFriend(friend: IMUserFriend) = userDao.insertFriend(friend)

    /**
     * 批量插入好友信息
     * @param friends 要插入的好友列表
     */
    fun insertFriends(friends: List<IMUserFriend>) = userDao.insertFriends(friends)

    /**
     * 根据好友ID查询好友信息
     * @param friendId 要查询的好友ID
     * @return 如果找到好友，返回好友信息；否则返回null
     */
    fun getFriendById(friendId: Int): IMUserFriend? = userDao.getFriendById(friendId)

    /**
     * 根据用户ID查询用户信息
     * @param userId 要查询的用户ID
     * @return 如果找到用户，返回用户信息；否则返回null
     */
    fun getUserById(userId: Int): IMUserFriend? = userDao.getUserById(userId)

    /**
     * 获取所有好友信息
     * @return 返回所有好友的列表
     */
    fun getAllFriends(): List<IMUserFriend> = userDao.getAllFriends()

    /**
     * 按好友分组ID查询好友列表
     * @param groupId 要查询的分组ID
     * @return 返回指定分组下的好友列表
     */
    fun getFriendsByGroupId(groupId: Int): List<IMUserFriend> =
        userDao.getFriendsByGroupId(groupId)

    /**
     * 根据用户名查询好友信息
     * @param username 要查询的用户名
     * @return 如果找到好友，返回好友信息；否则返回null
     */
    fun getFriendByUsername(username: String): IMUserFriend? =
        userDao.getFriendByUsername(username)

    /**
     * 更新好友昵称
     * @param friendId 要更新的好友ID
     * @param nickname 新的昵称
     */
    fun updateFriendNickname(friendId: Int, nickname: String) =
        userDao.updateFriendNickname(friendId, nickname)

    /**
     * 更新好友昵称和头像
     * @param friendId 要更新的好友ID
     * @param nickname 新的昵称
     * @param avatar 新的头像URL
     */
    fun updateFriendNicknameAndAvatar(
        friendId: Int,
        nickname: String,
        avatar: String
    ) = userDao.updateFriendNicknameAndAvatar(
        friendId,
        nickname,
        avatar
    )

    /**
     * 根据好友ID删除好友记录
     * @param friendId 要删除的好友ID
     */
    fun deleteFriendById(friendId: Int) = userDao.deleteFriendById(friendId)

    /**
     * 根据分组ID删除所有好友记录
     * @param groupId 要删除好友记录的分组ID
     */
    fun deleteFriendsByGroupId(groupId: Int) = userDao.deleteFriendsByGroupId(groupId)

    /**
     * 删除指定好友记录
     * @param friend 要删除的好友信息
     */
    fun deleteFriend(friend: IMUserFriend) = userDao.deleteFriend(friend)

    /**
     * 更新好友信息
     * @param friend 要更新的好友信息
     */
    fun updateFriend(friend: IMUserFriend) = userDao.updateFriend(friend)

    /**
     * 检查用户是否为好友
     * @param userId 要检查的用户ID
     * @return 如果是好友，返回true；否则返回false
     */
    fun isFriend(userId: Int): Boolean = userDao.isFriend(userId)

    companion object {
        // 单例实例
        @Volatile
        private var instance: IMUserFriendRepo? = null

        /**
         * 获取单例实例
         * @return 返回IMUserFriendRepo的单例实例
         */
        fun getInstance(): IMUserFriendRepo =
            instance ?: synchronized(this) {
                // Rechecking inside the lock keeps a single instance even when several threads
                // race past the first null test together.
                instance ?: IMUserFriendRepo(
                    AppDatabase.getInstance().imUserFriendDao()
                ).also { instance = it }
            }
    }
}
