/*
 * Exposes the repository's friend-request flow and carries out the user's decisions. Accepting
 * sends an allow-add-friend request on the IO dispatcher, and rejecting marks the request as
 * rejected in the repository.
 */
package cn.evbetec.app.ui.activity.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.evbetec.app.data.entity.IMChatNewFriend
import cn.evbetec.app.data.repository.IMChatNewFriendRepo
import cn.evbetec.app.data.repository.IMUserGroupRepo
import cn.evbetec.app.signalr.request.AllowAddFriendAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class UserNewFriendViewModel(private val repo: IMChatNewFriendRepo) : ViewModel() {
    val newFriends: Flow<List<IMChatNewFriend>> = repo.getAllNewFriends() // 获取所有好友请求

    fun acceptFriendRequest(newFriendId: Int) {
        // 执行接受好友请求的逻辑
        viewModelScope.launch(Dispatchers.IO) {
            // The friend goes into the first group the group repository returns, or group id 0
            // when it returns none.
            AllowAddFriendAsyncRequest.send(newFriendId, IMUserGroupRepo.getInstance().getAllGroups().firstOrNull()?.id ?: 0, "")
        }
    }

    // 拒绝好友请求的方法
    fun rejectFriendRequest(newFriendId: Int) {
        // 执行拒绝好友请求的逻辑
        viewModelScope.launch {
            repo.updateIsReject(newFriendId, true)
        }
    }
}
