/*
 * Holds a group's member list for adding and removing members and answers questions about it:
 * which contacts are not yet members, which members may be removed, who owns the group and whether
 * the logged-in user is that owner. Every one of these reads the current value of _groupMembers,
 * so until setGroupMembers has delivered a list they work on an empty or null list.
 */
package cn.evbetec.app.ui.activity.group

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.User
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.function.log
import cn.evbetec.app.function.logDebug
import cn.evbetec.app.manager.UserManager

class GroupChatAddRmViewModel(
    private val groupRepo: IMGroupRepo,
    private val userFriendRepo: IMUserFriendRepo,
    private val chatConversationRepo: IMChatConversationRepo
) : ViewModel() {

    /**
     * Taken once at construction; the !! throws if no user is logged in when the ViewModel is
     * created.
     */
    private val currentUser: User = UserManager.getUser()!!

    // 群成员列表（LiveData 可观察）
    private val _groupMembers = MutableLiveData<List<GroupUserBean>>()


    // 筛选出可以添加的成员：即不在当前群成员中的所有联系人
    fun filterNonMembers(allContacts: List<IMUserFriend>): List<IMUserFriend> {
        // Contacts are matched to members by id only; with no member list yet, every contact is
        // returned.
        val currentMembers = _groupMembers.value ?: emptyList()
        val currentMemberIds = currentMembers.map { it.id }.toSet() // GroupUserBean 有 id 字段
        return allContacts.filter { it.id !in currentMemberIds }
    }

    // 筛选可移除的成员：过滤掉群主、管理员和当前用户
    fun getRemovableMembers(): List<GroupUserBean> {
        val members = _groupMembers.value ?: emptyList()
        // Owners, admins and the logged-in user are never offered for removal.
        return members.filter {
            !it.isOwner() && !it.isAdmin() && it.id != currentUser.id
        }
    }

    fun getGroupById(id: Int): IMGroup?{
        return groupRepo.getGroupById(id)
    }

    fun getOwner(): GroupUserBean?{
        val members = _groupMembers.value
        return members?.firstOrNull { it.isOwner() }
    }

    fun getGroupMembers(): LiveData<List<GroupUserBean>> = _groupMembers

    fun isCurrentUserOwner(): Boolean {
        // Reads the user again instead of using the cached field, and returns false when there is
        // no user, no member list or no owner.
        val currentUser = UserManager.getUser() ?: return false
        log("当前登录用户 ID: ${currentUser.id}")

        val members = _groupMembers.value
        if (members == null) {
            logDebug("群成员列表为空")
            return false
        }

        log("群成员列表: $members")

        val owner = members.firstOrNull { it.isOwner() }
        if (owner == null) {
            logDebug("未找到群主")
            return false
        }

        log("群主信息 - ID: ${owner.id}, 用户名: ${owner.username}")
        return owner.id == currentUser.id
    }
    fun setGroupMembers(userList: List<GroupUserBean>) {
        // setValue applies at once on the main thread; postValue from another thread hands the
        // list to the main thread later, so value may still show the old list right after the
        // call.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // 如果当前就在主线程，直接设置值
            _groupMembers.value = userList
        } else {
            // 如果在子线程，使用 postValue
            _groupMembers.postValue(userList)
        }
    }


}
