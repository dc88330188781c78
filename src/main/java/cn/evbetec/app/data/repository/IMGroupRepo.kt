package cn.evbetec.app.data.repository

import cn.evbetec.app.data.AppDatabase
import cn.evbetec.app.data.dao.IMGroupDao
import cn.evbetec.app.data.entity.IMGroup

/**
 * Pure delegation to the group DAO with blocking calls; any threading, transaction or conflict
 * handling is whatever the DAO defines, not added here.
 */
class IMGroupRepo(
    private val groupDao: IMGroupDao
) {
    /**
     * 插入单个群组信息
     * @param group 要插入的群组信息
     */
    fun insertGroup(group: IMGroup) = groupDao.insertGroup(group)

    /**
     * 批量插入群组信息
     * @param groups 要插入的群组列表
     */
    fun insertGroups(groups: List<IMGroup>) = groupDao.insertGroups(groups)

    /**
     * 根据群组ID查询群组信息
     * @param groupId 群组ID
     * @return 对应的群组信息，如果不存在则返回null
     */
    fun getGroupById(groupId: Int): IMGroup? = groupDao.getGroupById(groupId)

    /**
     * 获取所有群组信息
     * @return 所有群组的列表
     */
    fun getAllGroups(): List<IMGroup> = groupDao.getAllGroups()

    /**
     * 根据群组名称查询群组列表
     * @param groupName 群组名称关键字
     * @return 匹配群组名称的群组列表
     */
    fun getGroupsByName(groupName: String): List<IMGroup> = groupDao.getGroupsByName(groupName)

    /**
     * 更新指定群组的公告
     * @param groupId 群组ID
     * @param result 新的公告结果
     */
    fun updateGroupNotice(groupId: Int, result: String) =
        groupDao.updateGroupNotice(groupId, result)

    /**
     * 更新指定群组的名称
     * @param groupId 群组ID
     * @param newGroupName 新的群组名称
     */
    fun updateGroupName(groupId: Int, newGroupName: String) =
        groupDao.updateGroupName(groupId, newGroupName)

    /**
     * 根据群组ID删除群组信息
     * @param groupId 要删除的群组ID
     */
    fun deleteGroupById(groupId: Int) = groupDao.deleteGroupById(groupId)

    /**
     * 删除所有群组信息
     */
    fun deleteAllGroups() {
        // Block body rather than an expression body, so this returns Unit and discards whatever
        // the DAO call returns, unlike the sibling delete methods.
        groupDao.deleteAllGroups()
    }

    /**
     * 删除指定的群组信息
     * @param group 要删除的群组信息
     */
    fun deleteGroup(group: IMGroup) = groupDao.deleteGroup(group)

    /**
     * 更新群组信息
     * @param group 要更新的群组信息
     */
    fun updateGroup(group: IMGroup) = groupDao.updateGroup(group)

    /**
     * 根据群组ID更新群头像URL
     * @param groupId 群组ID
     * @param imageUrl 新的头像图片URL
     */
    fun updateGroupAvatar(groupId: Int, imageUrl: String) =
        groupDao.updateGroupAvatar(groupId, imageUrl)

    /**
     * 根据群组ID更新群成员加群权限
     * @param groupId 群组ID
     * @param addtype 新的加群权限
     */
    fun updateChatAddType(groupId: Int, addtype: String) =
        groupDao.updateChatAddType(groupId, addtype)

    /**
     * 根据群组ID更新群成员权限
     * @param groupId 群组ID
     * @param authority 新的群成员权限
     */
    fun updateGroupMemberAuthority(groupId: Int, authority: String) =
        groupDao.updateGroupMemberAuthority(groupId, authority)

    /**
     * 根据群组ID更新群禁言状态
     * @param groupId 群组ID
     * @param nospeak 是否禁言
     */
    fun updateGroupNospeakStatus(groupId: Int, nospeak: Boolean) =
        groupDao.updateGroupNospeakStatus(groupId, nospeak)

    /**
     * One repository per process, bound to the DAO from the shared database instance; constructing
     * the class directly still works and yields a separate object over its own DAO.
     */
    companion object {
        // 使用volatile修饰，确保多线程下的可见性
        @Volatile
        private var instance: IMGroupRepo? = null

        /**
         * 获取IMGroupRepo的单例实例
         * 如果实例不存在，则创建一个新的实例
         *
         * @return IMGroupRepo的单例实例
         */
        fun getInstance(): IMGroupRepo =
            instance ?: synchronized(this) {
                // Double-checked locking: the inner null test stops a second construction when two
                // threads both saw null before entering the lock.
                instance ?: IMGroupRepo(
                    AppDatabase.getInstance().imGroupDao()
                ).also { instance = it }
            }
    }
}
