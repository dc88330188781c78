/*
 * Applies a fetched group member list to the open chat: cached log entries whose sender matches a
 * member take that member's name and avatar, and the change is persisted via chatLogRepo. The list
 * then becomes mutableGroupUsers, sets the title count and is cached under groupId.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.GroupMemberCache

/**
 * 加载并更新群成员
 */
internal suspend fun ChatDetailViewModel.loadGroupUserList(result: List<GroupUserBean>, groupId: Int) {
    try {
        result.forEach { user ->
            Log2.log("用户信息 - ID: ${user.id}, 用户名: ${user.username}, 类型: ${user.type}")
            // 更新 LiveData 中对应的 ChatLogResp
            chatLogsLiveData.value?.forEach { chatLog ->
                val userId = user.id
                // Only entries whose name or avatar differ are rewritten, so unchanged members
                // cause no repository write.
                if (chatLog.senderId == userId && (chatLog.senderName != user.username || chatLog.senderAvatar != user.avatar)) {
                    chatLog.senderName = user.username
                    chatLog.senderAvatar = user.avatar
                    // 持久化到数据库
                    chatLogRepo.updateUserInfo(userId, groupId, user.username, user.avatar)
                }
            }
        }
        mutableGroupUsers.value = result
        // 从结果中获取群成员数量
        updateTitle("${currentGroup?.groupname}", result.size)
        // 写入缓存（浅拷贝）
        GroupMemberCache.putGroupMembers(groupId, result.toMutableList())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
