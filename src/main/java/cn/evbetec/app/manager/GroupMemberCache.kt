package cn.evbetec.app.manager

import cn.evbetec.app.data.model.GroupUserBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 群成员缓存管理器
 */
object GroupMemberCache {
    // 缓存数据类
    data class CacheEntry<T>(
        val data:T,
        val insertionTime: Long
    )

    // 缓存实例
    val cache = ConcurrentHashMap<Int, CacheEntry<List<GroupUserBean>>>()

    // 缓存有效期，默认30分钟
    val cacheTtl = TimeUnit.MINUTES.toMillis(30)

    /**
     * 获取群成员缓存
     * @param groupId 群组ID
     * @return 群成员列表，如果不存在或已过期则返回null
     */
    fun getGroupMembers(groupId: Int): List<GroupUserBean>? {
        val entry = cache[groupId]
        return if (entry != null && isEntryValid(entry)) {
            entry.data
        } else {
            // Removes only the entry read, so a list stored meanwhile stays.
            if (entry != null) cache.remove(groupId, entry)
            null
        }
    }

    /**
     * 存储群成员缓存
     * @param groupId 群组ID
     * @param members 群成员列表
     */
    fun putGroupMembers(groupId: Int, members: List<GroupUserBean>) {
        cache[groupId] = CacheEntry(members, System.currentTimeMillis())
    }

    /**
     * 移除指定群组的缓存
     * @param groupId 群组ID
     */
    fun removeGroupMembers(groupId: Int) {
        cache.remove(groupId)
    }

    /**
     * 清除所有缓存
     */
    fun clearCache() {
        cache.clear()
    }

    /**
     * 检查缓存条目是否有效
     * @param entry 缓存条目
     * @return 是否有效
     */
    fun isEntryValid(entry: CacheEntry<*>): Boolean {
        return System.currentTimeMillis() - entry.insertionTime < cacheTtl
    }
}
