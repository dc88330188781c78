/*
 * Wraps the chat-log DAO in one lazily created repository, so callers can insert, query, update
 * and delete chat-log rows by id, sender, receiver, group, field value or time. Each method passes
 * its arguments straight to the matching IMChatLogDao call and returns that result unchanged. The
 * one exception is the recent-days group query, which first turns a day count into a cutoff
 * timestamp and logs both times. The shared instance is built from AppDatabase on the first
 * getInstance call, and most methods are suspend functions that must be called from a coroutine.
 */
package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMChatLogDao
import cn.evbetec.app.data.entity.IMChatLog
import cn.evbetec.app.function.Log2

import java.util.concurrent.TimeUnit

/**
 * The DAO comes in through the public constructor, so a repository can also be built around any
 * IMChatLogDao instead of the shared one that getInstance uses.
 */
class IMChatLogRepo(private val chatLogDao: IMChatLogDao) {

    // 单例实例
    companion object {
        /**
         * Volatile makes a repository written by one thread visible to other threads that read
         * instance without taking the lock.
         */
        @Volatile
        private var instance: IMChatLogRepo? = null

        fun getInstance(): IMChatLogRepo {
            // This is double-checked locking: the unlocked read skips the lock once the instance
            // exists, and the second check inside the lock stops two threads that both saw null
            // from creating two repositories.
            return instance ?: synchronized(this) {
                instance ?: IMChatLogRepo(AppDatabase.getInstance().imChatLogDao()).also {
                    instance = it
                }
            }
        }
        // 获取指定天数之前的时间戳
        private fun getTimestampDaysAgo(days: Long): Long {
            // The cutoff is now minus the day count in milliseconds; for days = 7 that is now
            // minus 604,800,000 ms. A day count of zero returns the current time, and a negative
            // count gives a time in the future.
            val currentTime = System.currentTimeMillis()
            val daysInMillis = TimeUnit.DAYS.toMillis(days)
            return currentTime - daysInMillis
        }

    }


    // 增加聊天日志
    // suspend 关键字是 Kotlin 中的一个特殊修饰符，用于标记一个函数为挂起函数。
    // 挂起函数只能在协程或其他挂起函数中调用，
    // 数据库请求在异步操作中执行，避免阻塞主线程。
    suspend fun insertChatLog(chatLog: IMChatLog) {
        // Like the other suspend methods here, it adds no dispatcher switch of its own, so the
        // thread that runs the query depends on the caller's coroutine and the DAO.
        chatLogDao.insertChatLog(chatLog)
    }

    // 批量增加聊天日志
    suspend fun insertChatLogs(chatLogs: List<IMChatLog>) {
        chatLogDao.insertChatLogs(chatLogs)
    }

    // 查询所有聊天日志
    suspend fun getAllChatLogs(): List<IMChatLog> {
        return chatLogDao.getAllChatLogs()
    }

    // 根据 cid 查询聊天日志
    suspend fun getChatLogById(cid: Int): IMChatLog? {
        return chatLogDao.getChatLogById(cid)
    }

    // 根据 fromId 和 toId 查询聊天日志
    suspend fun getChatLogsByIds(fromId: Int, toId: Int): List<IMChatLog> {
        return chatLogDao.getChatLogsByIds(fromId, toId)
    }

    // 根据 username 查询聊天日志
    suspend fun getChatLogsByUsername(username: String): List<IMChatLog> {
        return chatLogDao.getChatLogsByUsername(username)
    }

    // 根据 type 查询聊天日志
    suspend fun getChatLogsByType(type: String): List<IMChatLog> {
        return chatLogDao.getChatLogsByType(type)
    }

    // 根据 avatar 查询聊天日志
    suspend fun getChatLogsByAvatar(avatar: String): List<IMChatLog> {
        return chatLogDao.getChatLogsByAvatar(avatar)
    }

    // 根据 content 查询聊天日志
    suspend fun getChatLogsByContent(content: String): List<IMChatLog> {
        return chatLogDao.getChatLogsByContent(content)
    }

    // 根据 system 查询聊天日志
    suspend fun getChatLogsBySystem(isSystem: Boolean): List<IMChatLog> {
        return chatLogDao.getChatLogsBySystem(isSystem)
    }

    // 根据 timestamp 查询聊天日志
    suspend fun getChatLogsBetweenTime(startTime: Long, endTime: Long): List<IMChatLog> {
        return chatLogDao.getChatLogsBetweenTime(startTime, endTime)
    }

    // 获取最新的私信日志
    suspend fun getLatestPrivateChatLogs(friendId: Int, limit: Int): List<IMChatLog> {
        return chatLogDao.getLatestPrivateChatLogs(friendId, limit)
    }

    // 获取最新 limit 条群聊日志
    suspend fun getLatestGroupChatLogs(groupId: Int, limit: Int): List<IMChatLog> {
        return chatLogDao.getLatestGroupChatLogs(groupId, limit)
    }

    // 获取群组消息列表
    suspend fun getChatLogsByGroupId(groupId: Int): List<IMChatLog> {
        return chatLogDao.getChatLogsByGroupId(groupId);
    }

    // 根据发送者 fromId 查询聊天日志
    suspend fun getChatLogsBySenderId(fromId: Int): List<IMChatLog> {
        return chatLogDao.getChatLogsBySenderId(fromId);
    }

    // 根据接收者 receiverId 查询聊天日志
    suspend fun getChatLogsByReceiverId(receiverId: Int): List<IMChatLog> {
        return chatLogDao.getChatLogsByReceiverId(receiverId);
    }

    // 更新聊天日志
    suspend fun updateChatLog(chatLog: IMChatLog) {
        chatLogDao.updateChatLog(chatLog)
    }

    // 更新 username
    suspend fun updateChatLogUsername(cid: Int, username: String) {
        chatLogDao.updateChatLogUsername(cid, username)
    }

    // 更新 type
    suspend fun updateChatLogType(cid: Int, type: String) {
        chatLogDao.updateChatLogType(cid, type)
    }

    // 更新 avatar
    suspend fun updateChatLogAvatar(cid: Int, avatar: String) {
        chatLogDao.updateChatLogAvatar(cid, avatar)
    }

    // 更新 content
    suspend fun updateChatLogContent(cid: Int, content: String) {
        chatLogDao.updateChatLogContent(cid, content)
    }

    // 更新 mine 状态
    suspend fun updateChatLogMineStatus(cid: Int, mine: Boolean) {
        chatLogDao.updateChatLogMineStatus(cid, mine)
    }

    // 更新 system 状态
    suspend fun updateChatLogSystemStatus(cid: Int, system: Boolean) {
        chatLogDao.updateChatLogSystemStatus(cid, system)
    }

    // 更新 timestamp
    suspend fun updateChatLogTimestamp(cid: Int, timestamp: Long) {
        chatLogDao.updateChatLogTimestamp(cid, timestamp)
    }

    // 删除聊天日志
    suspend fun deleteChatLog(chatLog: IMChatLog) {
        chatLogDao.deleteChatLog(chatLog)
    }

    // 删除所有聊天日志
    suspend fun deleteAllChatLogs() {
        chatLogDao.deleteAllChatLogs()
    }

    // 根据 cid 删除聊天日志
    suspend fun deleteChatLogById(cid: Int) {
        chatLogDao.deleteChatLogById(cid)
    }

    // 根据 receiverId 删除聊天日志
    suspend fun deleteChatLogsByReceiverId(receiverId: Int) {
        chatLogDao.deleteChatLogsByReceiverId(receiverId)
    }

    // 根据发送者 fromId 删除聊天日志
    suspend fun deleteChatLogsBySenderId(fromId: Int) {
        chatLogDao.deleteChatLogsBySenderId(fromId)
    }

    // 根据 groupId 删除聊天日志
    suspend fun deleteChatLogsByGroupId(groupId: Int) {
        chatLogDao.deleteChatLogsByGroupId(groupId)
    }

    // 删除早于指定时间戳的聊天日志
    suspend fun deleteChatLogsBeforeTime(beforeTime: Long) {
        // This takes an absolute millisecond timestamp, not a day count, because the
        // days-to-cutoff conversion is private to the companion and is only applied in the group
        // recent-days query.
        chatLogDao.deleteChatLogsBeforeTime(beforeTime)
    }

    // 获取群聊最近 days 天内的日志信息
    suspend fun getChatLogsInGroupRecentDays(groupId: Int, days: Long): List<Int> {
        // The cutoff is computed once, and that same value is both logged and passed to the DAO,
        // so the logged number matches the query. The current time in the log is read separately
        // and can be a few milliseconds later than the one used for the cutoff.
        val timestamp = getTimestampDaysAgo(days)
        Log2.log("当前时间戳: ${System.currentTimeMillis()}，${days}天前的时间戳: ${timestamp}")
        return chatLogDao.getChatLogsInGroupRecentDays(groupId, timestamp)
    }

    // 更新撤回状态和撤回时间
    fun updateChatLogRevokeStatus(cid: Int, isRevoke: Boolean, timestampRevoke: Long) {
        chatLogDao.updateChatLogRevokeStatus(cid, isRevoke, timestampRevoke)
    }

    suspend fun getRevokeChatLogs(): List<IMChatLog> {
        return chatLogDao.getRevokeChatLogs()
    }

    // 更新指定用户的用户名称和头像
    suspend fun updateUserInfo(userId: Int, groupId: Int, username: String?, avatar: String?) {
        // The username and avatar are nullable and are passed through unchanged, so how a null is
        // stored is left to the DAO query.
        chatLogDao.updateUserInfo(userId, groupId, username, avatar)
    }


}
