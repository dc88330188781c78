/*
 * Backs a group profile screen: it holds the group's member list in LiveData, sorted owner first
 * and then admins, and passes group, conversation and chat-log changes to the three repositories.
 * Members arrive either as a JSON response through loadGroupUserList or as a ready list through
 * setMembers. The owner, permission and name queries read whatever list was set last, and they
 * return null or false until one has been set. Group conversations are keyed by "g-" plus the
 * group id, a key shared by deleteGroup and updateConversationTop. Some repository calls run in
 * viewModelScope, while others run synchronously on the caller's thread.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.model.GroupUserAuthority
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.GroupUserResponse
import cn.evbetec.app.data.model.User
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMChatLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.GroupMemberCache
import cn.evbetec.app.manager.UserSession

import chat.addtype.toName

import com.google.gson.Gson

import kotlinx.coroutines.launch

import zw.signalr.enums.ChatAddType

class GroupProfileViewModel(
    private val imGroupRepo: IMGroupRepo,
    private val imChatConversationRepo: IMChatConversationRepo,
    private val chatLogRepo: IMChatLogRepo
) : ViewModel() {

    private val membersLiveData = MutableLiveData<List<GroupUserBean>>()
    /**
     * The session user is read once at construction, and the !! throws if no user is logged in, so
     * the view model must be created only after login.
     */
    private val user: User = UserSession.getUser()!!

    fun toChatAddType(group: IMGroup): ChatAddType?{
        return ChatAddType.fromTypeString(group.addtype)
    }

    fun findGroup(groupId: Int):IMGroup?{
        return imGroupRepo.getGroupById(groupId)
    }

    fun deleteGroupChatLogs(groupId: Int){
        viewModelScope.launch {
            chatLogRepo.deleteChatLogsByGroupId(groupId)
        }
    }

    /**
     * Runs synchronously, not in viewModelScope. It removes the group row and then its
     * conversation, whose key "g-$groupId" must match the one built in updateConversationTop.
     */
    fun deleteGroup(groupId: Int){
        imGroupRepo.deleteGroupById(groupId)
        val identifier = "g-$groupId"
        imChatConversationRepo.deleteConversationByIdentifier(identifier)
    }

    fun isConversationTop(identifier: String): Boolean?{
        return imChatConversationRepo.getConversationIsTop(identifier)
    }

    // 计算群主
    fun getOwner(): GroupUserBean? {
        // Returns null both before members are loaded and when no member is the owner.
        return membersLiveData.value?.find { it.isOwner() }
    }

    fun getMembers(): LiveData<List<GroupUserBean>> {
        return membersLiveData
    }

    // 获取群成员列表
    fun getMemberList(): java.util.ArrayList<GroupUserBean> =
        ArrayList(membersLiveData.value.orEmpty())

    //获取当前用户名称
    fun getCurrentUserName(id:Int): String?{
        return membersLiveData.value?.find { it.id == user.id }?.username
    }

    //本群管理权限
     fun canManageGroup(): Boolean {
        val currentUser = UserSession.getUser()
        currentUser?.let {
            Log2.log("当前登录用户 ID: ${it.id}")
            val members = membersLiveData.value
            if (members == null) {
                Log2.logDebug("群成员列表为空")
                return false
            }
            Log2.log("群成员列表: $members")
            // 检查当前用户是否是管理员
            members.forEach { member ->
                if (member.isAdmin() && member.id == it.id) {
                    Log2.log("管理员信息 - ID: ${member.id}, 用户名: ${member.username}")
                    return true
                }
            }
            // 检查当前用户是否是群主
            if (isCurrentUserOwner()) {
                Log2.log("当前用户是群主")
                return true
            } else {
                Log2.logDebug("当前用户非管理员")
            }
        }
        return false
    }

    /**
     * Reads the session user again rather than using the cached field. It returns true only when a
     * loaded list has an owner whose id equals the session user's id.
     */
    fun isCurrentUserOwner(): Boolean {
        val currentUser = UserSession.getUser()
        currentUser?.let {
            Log2.log("当前登录用户 ID: ${it.id}")
            val members = membersLiveData.value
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
            Log2.log("当前用户信息 - ID: ${it.id}, 用户名: ${it.userName}")
            // 使用 ID 进行匹配
            return owner.id == it.id
        }
        return false
    }

    // 根据 JSON 更新 membersLiveData
    fun loadGroupUserList(groupId: Int?, result: String) {
        // viewModelScope runs on the main dispatcher, so setting membersLiveData.value here is
        // allowed. A malformed JSON string is caught and printed, and the previous list stays in
        // place.
        viewModelScope.launch {
            try {
                val gson = Gson()
                val response = gson.fromJson(result, GroupUserResponse::class.java)
                var members = sortUsers(response.list)
                membersLiveData.value = members
                // The cache receives the unsorted server order, while the LiveData gets the sorted
                // copy. Nothing is cached when groupId is null.
                groupId?.let { GroupMemberCache.putGroupMembers(it, response.list.toMutableList()) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 排序函数
    private fun sortUsers(users: List<GroupUserBean>): List<GroupUserBean> {
        // Each key is a Boolean, and false sorts before true, so members with the matching role
        // rank first. sortedWith is stable, so the server order is kept within each role. Example:
        // [member A, admin B, owner C] gives keys (true,true), (true,false), (false,true), which
        // yields C, B, A.
        return users.sortedWith(compareBy(
            { it.type != GroupUserAuthority.Owner }, // 群主排第一
            { it.type != GroupUserAuthority.Admin } // 管理员排第二
        ))
    }

    fun updateChatAddType(group: IMGroup, chatAddType: ChatAddType) {
        viewModelScope.launch {
            imGroupRepo.updateChatAddType(group.id, chatAddType.toName())
        }
    }

    //更新群头像
    fun updateGroupAvatar(iMGroupId: Int, imageUrl: String) {
        viewModelScope.launch {
            imGroupRepo.updateGroupAvatar(iMGroupId, imageUrl)
        }
    }

    // 更新会话置顶状态
    fun updateConversationTop(group: IMGroup, isTop: Boolean) {
        val groupId = group.id
        val identifier = "g-$groupId"
        Log2.log("Calling updateConversationIsTop with identifier=$identifier and isTop=$isTop")
        // The top state lives on the conversation row. A group that has never been chatted in gets
        // a new conversation carrying the flag, with an empty last message and a count of zero;
        // otherwise only the flag is updated. This runs synchronously.
        val item = imChatConversationRepo.getConversationByIdentifier(identifier)
        if (item == null) {
            val newConversation = IMChatConversation(
                identifier = identifier,
                groupId = groupId,
                senderName = group.groupname,
                senderAvatar = group.avatar,
                date = System.currentTimeMillis(),
                lastMsg = "",
                count = 0,
                isTop = isTop
            )
            imChatConversationRepo.insertConversation(newConversation)
        }else{
            imChatConversationRepo.updateConversationIsTop(identifier, isTop)
        }
    }

    // 更新群名称
    fun updateGroupName(groupId: Int, newGroupName: String) {
        viewModelScope.launch {
            imGroupRepo.updateGroupName(groupId, newGroupName)
        }
    }

    // 更新群公告
    fun updateGroupNotice(groupId: Int, result: String) {
        viewModelScope.launch {
            imGroupRepo.updateGroupNotice(groupId, result)
        }
    }

    // 设置群成员列表
    fun setMembers(userList: List<GroupUserBean>) {
        // Uses .value, so it must be called from the main thread.
        membersLiveData.value = sortUsers(userList)
    }

    // 更新成员名称
    fun updateMemberName(id: Int, newName: String) {
        // Returns without changes when no member list has been loaded.
        val currentMembers = membersLiveData.value ?: return
        val updatedMembers = currentMembers.map {
            if (it.id == user.id) it.copy(username = newName) else it
        }
        membersLiveData.value = updatedMembers
    }
}
