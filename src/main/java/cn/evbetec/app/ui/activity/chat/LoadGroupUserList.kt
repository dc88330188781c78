/*
 * Parses a group member list from JSON and refreshes everything that depends on it. It updates
 * sender names and avatars on the chat logs currently held, the matching rows in local storage,
 * the group user list, the title with the member count, and the global member cache. These steps
 * run in that order inside one try block.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.data.model.GroupUserResponse
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.GroupMemberCache
import com.google.gson.Gson

/**
 * 加载并更新当前讨论组成员的最新信息
 */
suspend fun ChatDetailViewModel.loadGroupUserList(result: String, groupId: Int) {
    // Any exception, including a JSON parse failure, stops the work at that point; edits already
    // made to chat logs and storage stay in place.
    try {
        // 使用 Gson 将成员列表 JSON 数据直接反序列化为 GroupUserResponse 对象
        val groupUserResponse = Gson().fromJson(
            result,
            GroupUserResponse::class.java
        )

        // 1. 遍历解析出的成员集合列表
        groupUserResponse.list.forEach { member ->
            // 输出日志方便调试
            Log2.log("用户信息 - ID: ${member.id}, 用户名: ${member.username}, 类型: ${member.type}")

            // 2. 将这个群成员的变更更新到内存的即时群聊列表
            chatLogsLiveData.value?.forEach { chatLog ->
                // 判断消息的发送者 id 是否是刚获取到的当前群成员
                if (chatLog.senderId == member.id) {
                    // 如果发现这个成员的头像或昵称和最新数据不同
                    if (chatLog.senderName != member.username || chatLog.senderAvatar != member.avatar) {
                        // 同步更新内存中的消息
                        chatLog.senderName = member.username
                        // Storage is updated once per outdated message, so a member with several
                        // such messages causes repeated identical updates.
                        chatLog.senderAvatar = member.avatar
                        // 同时更新本地数据库中的发送者信息
                        chatLogRepo.updateUserInfo(
                            userId = member.id,
                            groupId = groupId,
                            username = member.username,
                            avatar = member.avatar
                        )
                    }
                }
            }

        }
        // 3. 更新页面类中持有的专门存储群组用户列表的 LiveData
        mutableGroupUsers.value = groupUserResponse.list

        // 更新标题（群名和成员数量）
        updateTitle(currentGroup?.groupname.toString(), groupUserResponse.list.size)

        // 4. 更新全局群成员缓存
        GroupMemberCache.putGroupMembers(groupId, groupUserResponse.list.toMutableList())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
