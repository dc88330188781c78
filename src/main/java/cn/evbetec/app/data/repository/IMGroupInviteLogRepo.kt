/*
 * Gives shared access to group-invite log rows by passing each insert, query, status update and
 * delete straight to IMGroupInviteLogDao. Every method is synchronous and runs on whichever thread
 * calls it. The single instance lives in the companion object and is created from AppDatabase on
 * the first getInstance call.
 */
package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMGroupInviteLogDao
import cn.evbetec.app.data.entity.IMGroupInviteLog

/**
 * Only the DAO passed in here is used, and getInstance passes the one from AppDatabase.
 */
class IMGroupInviteLogRepo (private val inviteLogDao: IMGroupInviteLogDao) {

    // 插入单个群邀请日志
    fun insertInviteLog(log: IMGroupInviteLog) {
        inviteLogDao.insertInviteLog(log)
    }

    // 获取未读的群邀请日志
    fun getUnreadInviteLogs(): List<IMGroupInviteLog> {
        return inviteLogDao.getUnreadInviteLogs()
    }

    // 根据 groupId 获取对应的日志信息
    fun getLogsByGroupId(groupId: Int): List<IMGroupInviteLog> {
        return inviteLogDao.getLogsByGroupId(groupId)
    }

    // 删除指定的群邀请日志
    fun deleteInviteLog(
        logId: Int
    ){
        inviteLogDao.deleteInviteLogById(logId)
    }

    // 根据 log_id 更新 is_agree 字段信息
    fun updateInviteLogAgreeStatus(logId: Int, isAgree: Boolean) {
        inviteLogDao.updateInviteLogAgreeStatus(logId, isAgree)
    }

    // 根据 log_id 更新 is_read 状态
    fun updateInviteLogReadStatus(logId: Int, isRead: Boolean) {
        inviteLogDao.updateInviteLogReadStatus(logId, isRead)
    }

    // 获取未读的邀请日志数量
    fun getUnreadInviteLogsCount(): Int {
        // The count comes from the DAO itself rather than from the size of getUnreadInviteLogs, so
        // no rows are loaded just to count them.
        return inviteLogDao.getUnreadInviteLogsCount()
    }

    // 删除指定条件的邀请日志
    fun delLogByPlayerIdAndFriendIdAndGroupId(playerId: Int, friendId: Int, groupId: Int) {
        inviteLogDao.delLogByPlayerIdAndFriendIdAndGroupId(playerId, friendId, groupId)
    }


    companion object {
        @Volatile
        private var instance: IMGroupInviteLogRepo? = null

        fun getInstance(): IMGroupInviteLogRepo {
            // 只有在 instance 为 null 时才进行同步操作
            return instance ?: synchronized(this) {
                // 加锁后再次检查，避免重复创建实例
                instance ?: IMGroupInviteLogRepo(AppDatabase.getInstance().imGroupInviteLogDao()).also { instance = it }
            }
        }
    }


}
