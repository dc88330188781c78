/*
 * Handles the chat screen's top-right button: it blocks access once the user has left the group,
 * and otherwise opens the group or user profile page.
 */
package cn.evbetec.app.ui.activity.chat

import android.content.Intent

import cn.evbetec.app.function.Log2
import cn.evbetec.app.ui.activity.group.GroupProfileActivity
import cn.evbetec.app.ui.activity.user.UserProfileActivity

/**
 * 右上角按钮：已退出群聊时提示，否则打开群资料或用户资料页。
 */
suspend fun openChatProfile(activity: ChatDetailActivity) {
    val conversation = activity.conversation
    if (conversation.isQuit()) {
        activity.toast("您已退出该群聊，无法查看群聊设置")
        return
    }

    val groupId = conversation.groupId
    // A non-null group id marks a group chat; otherwise the conversation is treated as one-to-one,
    // and the profile is opened for its friendId.
    if (groupId != null) {
        Log2.log("点击群聊 = $groupId")
        val intent = Intent(activity, GroupProfileActivity::class.java)
        intent.putExtra("groupId", groupId)
        activity.startActivity(intent)
    } else {
        val friendId = conversation.friendId
        Log2.log("点击联系人 = $friendId")
        val intent = Intent(activity, UserProfileActivity::class.java)
        intent.putExtra("userId", friendId)
        activity.startActivity(intent)
    }
}
