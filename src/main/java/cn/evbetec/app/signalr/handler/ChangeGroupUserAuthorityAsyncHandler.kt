/*
 * Reacts to a group-role change push by reading type, groupId, authority and an id directly from
 * the raw map, then posting a GroupUserAuthorityEvent on the default EventBus. Any missing or
 * wrongly typed field is logged, and the handler returns before anything is posted. For "mine",
 * the event carries the id of the player whose role was changed. For "from", the local member
 * authority is first updated through ChatGroupManager, and the event then carries the signed-in
 * user's id.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.ChatGroupManager
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.MessageHandler
import app.event.GroupUserAuthorityEvent
import org.greenrobot.eventbus.EventBus

class ChangeGroupUserAuthorityAsyncHandler : MessageHandler {
    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("handleChangeGroupUserAuthorityAsync -> 设置群管理, 数据: $data")

        val type = data["type"] as? String
        if (type == null) {
            Log2.logDebug("type 参数校验失败")
            return
        }

        // Casting to Number before toInt accepts both integer and floating values, so 12.0 becomes
        // 12.
        val groupId = (data["groupId"] as? Number)?.toInt()
        if (groupId == null) {
            Log2.logDebug("groupId 参数校验失败")
            return
        }

        // 不管是哪个分支，authority 都一样
        val authority = data["authority"] as? String
        if (authority == null) {
            Log2.logDebug("authority 参数校验失败")
            return
        }

        if (type == "mine") {
            // 我修改了 playerId 的权限：自己的权限不变
            val playerId = (data["playerId"] as? Number)?.toInt()
            if (playerId == null) {
                Log2.logDebug("playerId 参数校验失败")
                return
            }
            // 广播权限变更事件
            EventBus.getDefault().post(GroupUserAuthorityEvent(groupId, playerId, authority))
        } else if (type == "from") {
            // 被动 被管理员修改修改权限
            val adminId = (data["adminId"] as? Number)?.toInt()
            if (adminId == null) {
                Log2.logDebug("adminId 参数校验失败")
                return
            }
            // Without a signed-in user, neither the local update nor the event happens.
            val currentUserId = UserSession.getUser()?.id
            if (currentUserId != null) {
                ChatGroupManager.updateGroupMemberAuthority(groupId, authority)

                // 直接广播这个结果，不影响后续逻辑
                EventBus.getDefault().post(GroupUserAuthorityEvent(groupId, currentUserId, authority))
            }

        } else {
            // do nothing
        }
    }
}
