/*
 * Keeps a group's member list in LiveData and supports blocking, unblocking and listing members by
 * combining that list with the block-log and chat-log repositories. Members enter only through
 * postUsersExcludingSelf, which drops the logged-in user. Every lookup reads that cached list, so
 * before a list is posted they find nobody. Block and unblock write to the block-log repository
 * and then re-post the same list so observers refresh.
 */
package cn.evbetec.app.ui.activity.group

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMGroupMemberBlockLog
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.User
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberBlockLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.UserSession

import kotlinx.coroutines.runBlocking

class GroupChatBlockViewModel(
    private val imGroupRepo: IMGroupRepo,
    private val imChatLogRepo: IMChatLogRepo,
    private val imGroupMemberBlockLogRepo: IMGroupMemberBlockLogRepo
) : ViewModel() {

    /**
     * Read once at construction and force-unwrapped, so creating the view model with no logged-in
     * user throws; isCurrentUserOwner re-reads the session instead.
     */
    private val currentUser: User = UserSession.user!!

    private val _groupUsers = MutableLiveData<List<GroupUserBean>>() // 存储群成员信息的 LiveData
    val groupUsers: LiveData<List<GroupUserBean>>
        get() = _groupUsers

    fun findGroup(groupId: Int): IMGroup? {
        return imGroupRepo.getGroupById(groupId)
    }

    fun getOwner(): GroupUserBean? {
        return _groupUsers.value?.find { it.isOwner() }
    }
    fun getGroupUserList(): List<GroupUserBean> {
        return _groupUsers.value ?: emptyList()
    }

    /**
     * 获取已屏蔽用户列表
     */
    fun getBlockedUsers(groupId: Int): List<GroupUserBean> {
        val allUsers = _groupUsers.value ?: emptyList()
        val blockedRecords = imGroupMemberBlockLogRepo.getBlocksByGroupId(groupId)
        val blockedPlayerIds = blockedRecords.map { it.playerId }
        Log2.log("屏蔽记录: $blockedPlayerIds")
        // Block records for player ids that are not in the cached list are silently dropped, so
        // the result only ever contains current members.
        val blockedUsers = allUsers.filter { blockedPlayerIds.contains(it.id) }
        Log2.log("已屏蔽用户: $blockedUsers")
        return blockedUsers
    }

    /**
     * 获取最近有发言的群成员（包含已屏蔽用户）
     */
    fun getActiveGroupUsers(groupId: Int): List<GroupUserBean> {
        val blockedUsers = getBlockedUsers(groupId)
        val allUsers = _groupUsers.value ?: emptyList()
        // runBlocking holds the calling thread until the repository's suspending query returns, so
        // a call from the main thread stalls the UI for that long.
        val activePlayerIds = runBlocking {
            imChatLogRepo.getChatLogsInGroupRecentDays(groupId, 7)
        }
        Log2.log("最近7天发言用户 ID: $activePlayerIds")
        val activeUsers = allUsers.filter { activePlayerIds.contains(it.id) }
        Log2.log("最近发言用户: $activeUsers")
        // Blocked users come first and distinctBy keeps the first occurrence, so blocked [A] plus
        // active [B, A] gives [A, B].
        return (blockedUsers + activeUsers).distinctBy { it.id } // 合并并去重
    }

    fun isCurrentUserOwner(): Boolean {
        val user = UserSession.user ?: return false
        Log2.log("当前登录用户 ID: ${user.id}")
        val members = _groupUsers.value
        if (members == null) {
            Log2.logDebug("群成员列表为空")
            return false
        }
        Log2.log("群成员列表: $members")
        val owner = members.find { it.isOwner() }
        if (owner == null) {
            Log2.logDebug("未找到群主")
            return false
        }
        Log2.log("群主信息 - ID: ${owner.id}, 用户名: ${owner.username}")
        return owner.id == user.id
    }

    /**
     * 取消屏蔽用户
     */
    fun unblockUser(groupId: Int, user: GroupUserBean) {
        // 从 LiveData 中找到对应的群成员
        val groupUser = _groupUsers.value?.find { it.id == user.id }
        if (groupUser != null) {
            // 删除屏蔽记录
            imGroupMemberBlockLogRepo.deleteBlockByGroupIdAndPlayerId(groupId, groupUser.id)
            Log2.log("已取消屏蔽用户: ${groupUser.username}")
            // 重新发布成员列表（排除当前用户）
            postUsersExcludingSelf(_groupUsers.value ?: emptyList())
        } else {
            Log2.logDebug("未找到对应的群成员，无法取消屏蔽用户")
        }
    }

    /**
     * 发布用户列表，排除自己
     */
    fun postUsersExcludingSelf(userList: List<GroupUserBean>) {
        // Filtering happens on every post, including the re-posts after block and unblock, so the
        // current user never appears in groupUsers.
        val filteredUsers = userList.filter { it.id != currentUser.id }
        // setValue on the main thread updates at once, so a read of _groupUsers.value right after
        // sees the new list. postValue from other threads applies later, and reads in between
        // still see the old list.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // 当前线程是主线程，使用 setValue
            _groupUsers.value = filteredUsers
        } else {
            // 当前线程不是主线程，使用 postValue
            _groupUsers.postValue(filteredUsers)
        }
    }

    /**
     * 屏蔽用户
     */
    fun blockUser(groupId: Int, user: GroupUserBean) {
        // 从 LiveData 中找到对应的群成员
        val groupUser = _groupUsers.value?.find { it.id == user.id }
        if (groupUser != null) {
            // Username and avatar are copied from the cached member, so the block record keeps the
            // values the member had when blocked.
            val block = IMGroupMemberBlockLog(
                groupId = groupId,
                playerId = groupUser.id,
                username = groupUser.username,
                avatar = groupUser.avatar
            )
            imGroupMemberBlockLogRepo.insertBlock(block)
            Log2.log("已屏蔽用户: ${groupUser.username}")
            // 重新发布成员列表（排除当前用户）
            postUsersExcludingSelf(_groupUsers.value ?: emptyList())
        } else {
            Log2.logDebug("未找到对应的群成员，无法屏蔽用户")
        }
    }
}
