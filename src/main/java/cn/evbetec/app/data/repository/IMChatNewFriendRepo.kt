/*
 * Provides one shared access point to new-friend request records and forwards every call directly
 * to IMChatNewFriendDao. List and count reads return the DAO's Flow values. Single-record lookups,
 * inserts, status updates and deletes are plain synchronous calls that finish on the calling
 * thread before returning. The instance is built lazily from AppDatabase on first use, with the
 * same double-checked locking as the other repositories.
 */
package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMChatNewFriendDao
import cn.evbetec.app.data.entity.IMChatNewFriend

import kotlinx.coroutines.flow.Flow

class IMChatNewFriendRepo(private val chatNewFriendDao: IMChatNewFriendDao) {

    // 创建单例实例
    companion object {
        @Volatile
        private var instance: IMChatNewFriendRepo? = null

        fun getInstance(): IMChatNewFriendRepo {
            // The second null check inside synchronized stops two racing first callers from each
            // creating a repository, and Volatile on instance lets the unlocked fast path see the
            // published object.
            return instance ?: synchronized(this) {
                instance ?: IMChatNewFriendRepo(AppDatabase.getInstance().imChatNewFriendDao()).also { instance = it }
            }
        }
    }

    // 插入单个新朋友记录
    fun insertNewFriend(newFriend: IMChatNewFriend) {
        chatNewFriendDao.insertNewFriend(newFriend)
    }

    // 插入多个新朋友记录
    fun insertNewFriends(newFriends: List<IMChatNewFriend>) {
        chatNewFriendDao.insertNewFriends(newFriends)
    }

    // 获取所有新朋友记录
    fun getAllNewFriends(): Flow<List<IMChatNewFriend>> {
        // The DAO's Flow is returned as is and nothing is collected here, so a caller must collect
        // it to receive the lists.
        return chatNewFriendDao.getAllNewFriends()
    }

    // 根据 userId 获取新朋友记录
    fun getNewFriendsByUserId(userId: Int): Flow<List<IMChatNewFriend>> {
        return chatNewFriendDao.getNewFriendsByUserId(userId)
    }

    // 根据 logId 获取新朋友记录
    fun getNewFriendByLogId(logId: Int): IMChatNewFriend? {
        // The nullable result lets the DAO report that no record has this logId.
        return chatNewFriendDao.getNewFriendByLogId(logId)
    }

    // 更新新朋友记录的已读状态
    fun updateIsRead(logId: Int, isRead: Boolean) {
        chatNewFriendDao.updateIsRead(logId, isRead);
    }

    // 更新新朋友记录的拒绝状态
    fun updateIsReject(logId: Int, isReject: Boolean) {
        chatNewFriendDao.updateIsReject(logId, isReject);
    }

    // 更新新朋友记录的同意状态
    fun updateIsAgree(logId: Int, isAgree: Boolean) {
        chatNewFriendDao.updateIsAgree(logId, isAgree);
    }

    // 删除新朋友记录
    fun deleteNewFriend(logId: Int) {
        chatNewFriendDao.deleteNewFriend(logId);
    }

    // 删除所有新朋友记录
    fun deleteAllNewFriends() {
        chatNewFriendDao.deleteAllNewFriends()
    }

    fun getUnreadCount(): Flow<Int> {
        return chatNewFriendDao.getUnreadCount()
    }

    fun getUnreadNewFriendsByUserId(userId: Int): Flow<List<IMChatNewFriend>> {
        return chatNewFriendDao.getUnreadNewFriendsByUserId(userId);
    }

    fun getAllUnreadNewFriends(): Flow<List<IMChatNewFriend>> {
        return chatNewFriendDao.getAllUnreadNewFriends();
    }



    // 获取所有待处理的新朋友记录
    fun getAllPendingNewFriends(): Flow<List<IMChatNewFriend>> {
        return chatNewFriendDao.getAllPendingNewFriends();
    }

    fun getPendingNewFriendsByUserId(userId: Int): Flow<List<IMChatNewFriend>> {
        return chatNewFriendDao.getPendingNewFriendsByUserId(userId)
    }

    fun getUnreadCountByUserId(userId: Int): Flow<Int> {
        return chatNewFriendDao.getUnreadCountByUserId(userId)
    }

    fun markAllAsReadByUserId(userId: Int) {
        // This marks every record for the user in one DAO call, instead of calling updateIsRead
        // once per logId.
        chatNewFriendDao.markAllAsReadByUserId(userId)
    }

}
