/*
 * Holds a group's member list and a set of chat logs the user has chosen, each in a private
 * MutableLiveData that is exposed read-only. isCurrentUserOwner and getOtherMembers both read the
 * list stored by setGroupUsers, so until it is set they return false or an empty list. Chat logs
 * are added or removed one at a time by updateChatLog and emptied by clearChatLogs.
 */
package cn.evbetec.app.ui.activity.group

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.User
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.UserSession

class GroupMemberViewModel(
    val imGroupRepo: IMGroupRepo,
    val imChatConversationRepo: IMChatConversationRepo,
) : ViewModel() {
    /**
     * Read once at construction, so the view model can only be built while a user is logged in;
     * otherwise the !! throws.
     */
    private val currentUser: User = UserSession.user!!
    private val mutableGroupUsers = MutableLiveData<List<GroupUserBean>>()
    val groupUsers: LiveData<List<GroupUserBean>> get() = mutableGroupUsers

    private val mutableChatLogs = MutableLiveData<List<EntryGroupChatLog>>()
    val chatLogs: LiveData<List<EntryGroupChatLog>> get() = mutableChatLogs

    /**
     * 设置群组用户（群聊成员）
     */
    fun setGroupUsers(userList: List<GroupUserBean>) {
        // setValue may only run on the main thread, so a call from a background thread goes
        // through postValue, which applies the list later.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            mutableGroupUsers.value = userList
        } else {
            mutableGroupUsers.postValue(userList)
        }
    }

    /**
     * 获取当前登录用户是否为群主
     */
    fun isCurrentUserOwner(): Boolean {
        val currentUser = UserSession.user ?: return false // 确保当前用户非空

        // 添加日志，查看当前用户信息
        Log2.log("当前登录用户 ID: ${currentUser.id}")

        val groupMembers = groupUsers.value
        if (groupMembers == null) {
            Log2.logDebug("群成员列表为空")
            return false
        }

        // 打印群成员列表
        Log2.log("群成员列表: $groupMembers")

        // 查找群主（isOwner == true）
        val chairman = groupMembers.find { it.isOwner() } ?: run {
            Log2.logDebug("未找到群主")
            return false
        }

        // 打印群主信息
        Log2.log("群主信息 - ID: ${chairman.id}, 用户名: ${chairman.username}")

        // 判断当前用户是否为群主
        return chairman.id == currentUser.id
    }

    /**
     * 获取群组并检测是否存在
     */
    fun getGroupById(id: Int): IMGroup? {
        return imGroupRepo.getGroupById(id)
    }

    /**
     * 清空聊天记录
     */
    fun clearChatLogs() {
        // postValue applies the empty list later on the main thread, so reading chatLogs right
        // after this call still gives the old list.
        mutableChatLogs.postValue(emptyList())
    }

    /**
     * 获取群聊中非群主且非自己的成员列表
     */
    fun getOtherMembers(): List<GroupUserBean> {
        val groupMembers = groupUsers.value ?: emptyList()
        // With members A (owner), B (current user) and C, only C is returned.
        return groupMembers.filter {
            !it.isOwner() && it.id != currentUser.id
        }
    }

    fun updateChatLog(chatLog: EntryGroupChatLog, isAdd: Boolean) {
        // Works on a copy, so observers get a new list instead of seeing the stored one change in
        // place.
        val currentList = mutableChatLogs.value?.toMutableList() ?: mutableListOf()
        if (isAdd) {
            currentList.add(chatLog)
        } else {
            // Only the first equal entry is dropped, and the list is unchanged if the log isn't
            // present.
            currentList.remove(chatLog)
        }
        // Set at once (the checkboxes call this on the main thread), so the next call reads this
        // list.
        mutableChatLogs.value = currentList
    }
}
