/*
 * Shows unread group invitation logs and unread member-quit logs, both loaded from their
 * repositories as soon as the view model is created. Each action runs in viewModelScope, changes
 * the stored log through the repository and then reloads the matching list, so the LiveData
 * follows the repository after each step. Accepting also sends an AllowAddGroupAsyncRequest before
 * the local record is touched, while rejecting only changes local records.
 */
package cn.evbetec.app.ui.activity.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.evbetec.app.data.entity.IMGroupInviteLog
import cn.evbetec.app.data.entity.IMGroupMemberQuitLog
import cn.evbetec.app.data.repository.IMGroupInviteLogRepo
import cn.evbetec.app.data.repository.IMGroupMemberQuitLogRepo
import cn.evbetec.app.signalr.request.AllowAddGroupAsyncRequest
import kotlinx.coroutines.launch

class GroupSysMsgViewModel(
    val inviteLogRepo: IMGroupInviteLogRepo,
    val quitLogRepo: IMGroupMemberQuitLogRepo
) : ViewModel() {

    private val mutableInviteLogs = MutableLiveData<List<IMGroupInviteLog>>()
    val inviteLogs: LiveData<List<IMGroupInviteLog>> get() = mutableInviteLogs

    private val mutableQuitLogs = MutableLiveData<List<IMGroupMemberQuitLog>>()
    val quitLogs: LiveData<List<IMGroupMemberQuitLog>> get() = mutableQuitLogs

    init {
        loadUnreadSysMsgs()
        loadUnreadQuitLogs()
    }

    /**
     * 接受系统消息
     */
    fun acceptInviteSysMsg(logId: Int) {
        // The steps run in order in one coroutine: server request, agree flag, read flag, delete,
        // then reload.
        viewModelScope.launch {
            AllowAddGroupAsyncRequest.send(logId)
            // 更新同意状态及已读状态，并删除记录
            inviteLogRepo.updateInviteLogAgreeStatus(logId, true)
            inviteLogRepo.updateInviteLogReadStatus(logId, true)
            inviteLogRepo.deleteInviteLog(logId)
            loadUnreadSysMsgs() // 更新后重新加载
        }
    }

    /**
     * 加载未读的邀请日志
     */
    fun loadUnreadSysMsgs() {
        viewModelScope.launch {
            val logs = inviteLogRepo.getUnreadInviteLogs()
            // viewModelScope runs on the main dispatcher, so the value can be set directly here.
            mutableInviteLogs.value = logs
        }
    }

    /**
     * 加载未读的退出群聊日志
     */
    fun loadUnreadQuitLogs() {
        viewModelScope.launch {
            val logs = quitLogRepo.getUnreadQuitLogs()
            mutableQuitLogs.value = logs
        }
    }

    /**
     * 标记退出群聊日志为已读
     */
    fun markQuitLogAsRead(logId: Int) {
        viewModelScope.launch {
            quitLogRepo.updateQuitLogReadStatus(logId, true)
            // The reload fetches only unread logs, so the one just marked read drops out of
            // quitLogs.
            loadUnreadQuitLogs() // 更新后重新加载
        }
    }

    /**
     * 拒绝系统消息
     */
    fun rejectInviteSysMsg(logId: Int) {
        viewModelScope.launch {
            // 更新邀请日志为已读并拒绝
            inviteLogRepo.updateInviteLogAgreeStatus(logId, false) // false 表示拒绝
            inviteLogRepo.updateInviteLogReadStatus(logId, true)
            inviteLogRepo.deleteInviteLog(logId)
            loadUnreadSysMsgs() // 更新后重新加载
        }
    }
}
