/*
 * Holds a group's member list in LiveData and works out role-based views of it for the screen. The
 * derived lists read the current LiveData value directly, so they are empty until a list has been
 * published. setAdmin and removeAdmin change the matching member's type in place and publish the
 * list again through postMembers, which works from any thread. Group lookup goes through the group
 * repository.
 */
package cn.evbetec.app.ui.activity.group

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserAuthority
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.User
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.UserSession

class GroupMembersViewModel(
    private val imGroupRepo: IMGroupRepo,
    private val imUserFriendRepo: IMUserFriendRepo,
    private val imChatConversationRepo: IMChatConversationRepo
) : ViewModel() {
    private val membersLiveData = MutableLiveData<List<GroupUserBean>>()
    /**
     * The !! makes building this ViewModel throw if no user is logged in at that moment.
     */
    private val currentUser: User = UserSession.getUser()!!  // 存储当前登录的用户

    fun getGroup(groupId: Int): IMGroup? = imGroupRepo.getGroupById(groupId)

    // 获取群成员（普通群成员，不包括群主和管理员）
    fun getRegularMembers(): List<GroupUserBean> {
        // This also drops the current user, so a plain member never sees themselves here.
        return (membersLiveData.value ?: emptyList())
            .filter { !it.isOwner() && !it.isAdmin() && it.id != currentUser.id }
    }

    // 获取群主信息
    fun getOwner(): GroupUserBean? {
        return membersLiveData.value?.find { it.isOwner() }
    }

    // 获取所有群成员
    fun getMembers(): LiveData<List<GroupUserBean>> = membersLiveData

    // 排除群主的群成员
    fun getMembersExcludingOwner(): List<GroupUserBean> {
        // Admins stay in this list; only the owner and the current user are removed.
        return membersLiveData.value?.filter {
            !it.isOwner() && it.id != currentUser.id
        } ?: emptyList()
    }

    // 判断当前用户是否为群主
    fun isCurrentUserOwner(): Boolean {
        // This reads the session again rather than the currentUser field, so it returns false once
        // the session is cleared.
        val currentUser = UserSession.getUser() ?: return false
        Log2.log("当前登录用户 ID: ${currentUser.id}")  // 打印当前用户的 ID
        
        val members = membersLiveData.value
        if (members == null) {
            Log2.logDebug("群成员列表为空")  // 打印群成员列表为空
            return false
        }
        
        Log2.log("群成员列表: $members")  // 打印整个群成员列表
        val owner = members.find { it.isOwner() }
        
        if (owner == null) {
            Log2.logDebug("未找到群主")  // 打印未找到群主
            return false
        }
        
        Log2.log("群主信息 - ID: ${owner.id}, 用户名: ${owner.username}")  // 打印群主信息
        // Ownership is decided by comparing ids only.
        return owner.id == currentUser.id
    }


    // 设置群成员为管理员
    fun setAdmin(user: GroupUserBean) {
        // 更新本地权限
        val adminUser =
            membersLiveData.value?.find { it.id == user.id }?.also {
                // The object found in the existing list is changed in place, so the old list
                // already holds the new type before anything is published.
                it.type = GroupUserAuthority.Admin
                Log2.log("在 ViewModel 中设为管理操作: ${it.username}，已更新权限")
            }
        // 确保管理员对象不为空
        if (adminUser != null) {
            // 更新群成员列表
            val updatedUserList = membersLiveData.value?.map {
                if (it.id == adminUser.id) {
                    adminUser // 更新群成员的权限
                } else {
                    it // 保持其他成员不变
                }
            }
            // 更新 LiveData 中的群成员列表
            if (updatedUserList != null) {
                // The early return skips the not-found log below.
                postMembers(updatedUserList)
                return
            }
        }
        // 打印未找到对应用户的信息
        Log2.logDebug("未找到对应的群成员，无法设置为管理员")
    }

    fun postMembers(userList: List<GroupUserBean>) {
        // On the main thread setValue updates observers right away; from other threads postValue
        // hands the value to the main thread later, and of several posts made before dispatch only
        // the last is delivered.
        if (Thread.currentThread() == Looper.getMainLooper().thread)  {
            membersLiveData.value = userList
        }else{
            membersLiveData.postValue(userList)
        }
    }


    // 取消管理员权限
    fun removeAdmin(user: GroupUserBean) {
        // 更新本地权限
        val adminUser =
            membersLiveData.value?.find { it.id == user.id }?.also {
                // This mirrors setAdmin, setting the member back to Member and publishing the list
                // again.
                it.type = GroupUserAuthority.Member
                Log2.log("在 ViewModel 中取消管理操作: ${it.username}，已更新权限")
            }
        // 确保管理员对象不为空
        if (adminUser != null) {
            // 更新群成员列表
            val updatedUserList = membersLiveData.value?.map {
                if (it.id == adminUser.id) {
                    adminUser // 更新群成员的权限
                } else {
                    it // 保持其他成员不变
                }
            }
            // 更新 LiveData 中的群成员列表
            if (updatedUserList != null) {
                postMembers(updatedUserList)
                return
            }
        }
        // 打印未找到对应用户的信息
        Log2.logDebug("未找到对应的群成员，无法取消管理员权限")
    }
}
