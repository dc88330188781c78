/*
 * Wraps the quit-log DAO with suspending functions that insert, update, delete and query records
 * by log, group or player ID, or by unread state. Each call goes straight to the DAO, so callers
 * must invoke them from a coroutine. getInstance builds one shared instance lazily from the
 * AppDatabase singleton.
 */
package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMGroupMemberQuitLogDao
import cn.evbetec.app.data.entity.IMGroupMemberQuitLog

/**
 * Holds no state besides the DAO, so any filtering or ordering of the returned lists comes from
 * the DAO's queries, not from this class.
 */
class IMGroupMemberQuitLogRepo(
    private val quitLogDao: IMGroupMemberQuitLogDao
) {
    /**
     * 插入群成员退出日志记录
     */
    suspend fun insertQuitLog(log: IMGroupMemberQuitLog) =
        quitLogDao.insertQuitLog(log)

    /**
     * 根据日志ID删除群成员退出日志记录
     */
    suspend fun deleteQuitLogById(logId: Int) =
        quitLogDao.deleteQuitLogById(logId)

    /**
     * 删除指定的群成员退出日志记录
     */
    suspend fun deleteQuitLog(log: IMGroupMemberQuitLog) =
        quitLogDao.deleteQuitLog(log)

    /**
     * 删除所有群成员退出日志记录
     */
    suspend fun deleteAllQuitLogs() =
        quitLogDao.deleteAllQuitLogs()

    /**
     * 更新群成员退出日志记录
     */
    suspend fun updateQuitLog(log: IMGroupMemberQuitLog) =
        quitLogDao.updateQuitLog(log)

    /**
     * 根据日志ID更新阅读状态
     */
    suspend fun updateQuitLogReadStatus(logId: Int, isRead: Boolean) =
        quitLogDao.updateQuitLogReadStatus(logId, isRead)

    /**
     * 获取所有群成员退出记录
     */
    suspend fun getAllQuitLogs(): List<IMGroupMemberQuitLog> =
        quitLogDao.getAllQuitLogs()

    /**
     * 根据日志ID获取特定群成员退出记录
     */
    suspend fun getQuitLogById(logId: Int): IMGroupMemberQuitLog? =
        quitLogDao.getQuitLogById(logId)

    /**
     * 根据群ID获取群成员退出记录
     */
    suspend fun getLogsByGroupId(groupId: Int): List<IMGroupMemberQuitLog> =
        quitLogDao.getLogsByGroupId(groupId)

    /**
     * 根据玩家ID获取群成员退出记录
     */
    suspend fun getLogsByPlayerId(playerId: Int): List<IMGroupMemberQuitLog> =
        quitLogDao.getLogsByPlayerId(playerId)

    /**
     * 获取未阅读的群成员退出记录
     */
    suspend fun getUnreadQuitLogs(): List<IMGroupMemberQuitLog> =
        quitLogDao.getUnreadQuitLogs()

    companion object {
        // 使用volatile确保多线程可见性
        @Volatile
        private var instance: IMGroupMemberQuitLogRepo? = null

        /**
         * 获取单例实例的方法
         */
        fun getInstance(): IMGroupMemberQuitLogRepo {
            // On the fast path, once instance is set it is returned without taking the lock. Only
            // calls made before it is set contend for the companion object's monitor.
            return instance ?: synchronized(this) {
                // Rechecking under the lock keeps two threads racing on the first call to a single
                // repository. The thread that enters second returns the instance the first one
                // stored through also.
                instance ?: IMGroupMemberQuitLogRepo(
                    AppDatabase.getInstance().imGroupQuitLogDao()
                ).also { instance = it }
            }
        }
    }
}
