/*
 * Wraps the group-member block log DAO in a lazily created shared repository that lists, inserts
 * and deletes block entries and answers whether a player is blocked in a group.
 */
package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMGroupMemberBlockLogDao
import cn.evbetec.app.data.entity.IMGroupMemberBlockLog

class IMGroupMemberBlockLogRepo(
    private val blockLogDao: IMGroupMemberBlockLogDao
){
    // 单例实例
    companion object {
        @Volatile
        private var instance: IMGroupMemberBlockLogRepo? = null

        fun getInstance(): IMGroupMemberBlockLogRepo {
            return instance ?: synchronized(this) {
                instance ?: IMGroupMemberBlockLogRepo(AppDatabase.getInstance().imGroupMemberBlockLogDao()).also {
                    instance = it
                }
            }
        }
    }

    fun getBlocksByGroupId(groupId: Int): List<IMGroupMemberBlockLog> {
        return blockLogDao.getBlocksByGroupId(groupId)
    }

    fun insertBlock(block: IMGroupMemberBlockLog) {
        blockLogDao.insertBlock(block)
    }

    fun isPlayerBlocked(groupId: Int, playerId: Int): Boolean {
        // The DAO returns a count of matching block rows, and any positive count means blocked, so
        // 0 gives false while 1 or 2 duplicate rows both give true.
        return blockLogDao.isPlayerBlocked(groupId, playerId) > 0
    }

    fun deleteBlockByGroupIdAndPlayerId(groupId: Int, playerId: Int){
        blockLogDao.deleteBlockByGroupIdAndPlayerId(groupId, playerId)
    }

}
