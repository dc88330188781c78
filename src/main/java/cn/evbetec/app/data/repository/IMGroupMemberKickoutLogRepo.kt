/*
 * Gives callers one shared access point for storing group-member kickout log records and reading
 * them back, either all of them or for one group ID. Each call passes straight to the DAO. The
 * functions are not suspending, so they run synchronously on the caller's thread.
 */
package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMGroupMemberKickoutLogDao
import cn.evbetec.app.data.entity.IMGroupMemberKickoutLog

class IMGroupMemberKickoutLogRepo(
    private val removeLogDao: IMGroupMemberKickoutLogDao
) {
    /**
     * 插入移除记录
     */
    fun insertRemoveLog(log: IMGroupMemberKickoutLog) =
        removeLogDao.insertRemoveLog(log)

    /**
     * 根据群ID获取移除记录
     */
    fun getRemoveLogsByGroupId(groupId: Int): List<IMGroupMemberKickoutLog> =
        removeLogDao.getRemoveLogsByGroupId(groupId)

    /**
     * 获取所有移除记录
     */
    fun getAllRemoveLogs(): List<IMGroupMemberKickoutLog> =
        removeLogDao.getAllRemoveLogs()

    /**
     * Lazily creates one shared repository whose DAO is taken from the AppDatabase singleton on
     * the first call.
     */
    companion object {
        // 单例实例
        @Volatile
        private var instance: IMGroupMemberKickoutLogRepo? = null

        /**
         * 获取单例实例
         */
        fun getInstance(): IMGroupMemberKickoutLogRepo =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from building a second repository after another thread has already stored one.
                instance ?: IMGroupMemberKickoutLogRepo(
                    AppDatabase.getInstance().imGroupMemberRemoveLogDao()
                ).also { instance = it }
            }
    }
}
