package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMUserGroupDao
import cn.evbetec.app.data.entity.IMUserGroup

/**
 * Every method delegates one-to-one to the DAO and returns its result unchanged, including null
 * from the lookups when nothing matches.
 */
class IMUserGroupRepo(
    private val userDao: IMUserGroupDao
) {
    /**
     * 根据分组ID获取用户分组信息
     * @param groupId 分组ID
     * @return 如果找到，返回用户分组实体，否则返回null
     */
    fun getGroupById(groupId: Int): IMUserGroup? {
        return userDao.getGroupById(groupId)
    }

    /**
     * 根据分组名称获取用户分组信息
     * @param groupName 分组名称
     * @return 如果找到，返回用户分组实体，否则返回null
     */
    fun getGroupByName(groupName: String): IMUserGroup? {
        return userDao.getGroupByName(groupName)
    }

    /**
     * 批量插入多个用户分组信息
     * @param groups 要插入的用户分组实体列表
     */
    fun insertGroups(groups: List<IMUserGroup>) {
        userDao.insertGroups(groups)
    }

    /**
     * 插入单个用户分组信息
     * @param group 要插入的用户分组实体
     */
    fun insertGroup(group: IMUserGroup) {
        userDao.insertGroup(group)
    }

    /**
     * 根据分组ID更新分组名称和排序顺序
     * @param groupId 分组ID
     * @param groupName 分组名称
     * @param sort 排序顺序
     */
    fun updateGroupNameAndSort(groupId: Int, groupName: String, sort: Int) {
        // Name and sort order are updated in one DAO call, so a caller changing only one of them
        // must pass the current value of the other.
        userDao.updateGroupNameAndSort(groupId, groupName, sort)
    }

    /**
     * 获取所有用户分组信息
     * @return 返回用户分组实体列表
     */
    fun getAllGroups(): List<IMUserGroup> {
        return userDao.getAllGroups()
    }

    /**
     * 删除指定的用户分组信息
     * @param group 要删除的用户分组实体
     */
    fun deleteGroup(group: IMUserGroup) {
        userDao.deleteGroup(group)
    }

    /**
     * 删除指定的用户分组信息
     * @param groupId 要删除的用户分组id
     */
    fun deleteGroupById(groupId: Int) {
        userDao.deleteGroupById(groupId)
    }

    /**
     * 更新指定的用户分组信息
     * @param group 要更新的用户分组实体
     */
    fun updateGroup(group: IMUserGroup) {
        userDao.updateGroup(group)
    }

    /**
     * Singleton holder; the getter uses double-checked locking so the database and DAO are fetched
     * only once.
     */
    companion object {
        // 使用volatile修饰，确保多线程下的可见性
        @Volatile
        private var instance: IMUserGroupRepo? = null

        /**
         * 获取IMUserGroupRepo的单例实例
         *
         * 使用双重检查锁定机制确保在多线程环境下只创建一个实例。
         * 如果实例不存在，则创建一个新的实例并返回。
         *
         * @return IMUserGroupRepo的单例实例
         */
        fun getInstance(): IMUserGroupRepo =
            instance ?: synchronized(this) {
                // Inner null check repeats the outer one because another thread may have set the
                // instance while this one waited for the lock.
                instance ?: IMUserGroupRepo(
                    AppDatabase.getInstance().imUserGroupDao()
                ).also { instance = it }
            }
    }
}
