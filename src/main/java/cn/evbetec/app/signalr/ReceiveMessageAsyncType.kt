/*
 * Maps hub method names such as "SendMessageAsync" to numbered event types with a Chinese label,
 * so callers can switch on an enum instead of raw strings.
 */
package cn.evbetec.app.signalr

enum class ReceiveMessageAsyncType(val code: Int, val msg: String,val type: String) {
    ON_CONNECTED_ASYNC(0, "初始化成功","OnConnectedAsync"),  //连接初始化成功
    SEND_MESSAGE_ASYNC(1, "消息发送相关","SendMessageAsync"),
    ADD_FRIEND_ASYNC(2, "添加好友","AddFriendAsync"),
    ALLOW_ADD_FRIEND_ASYNC(3, "同意添加好友","AllowAddFriendAsync"),
    CREATE_GROUP_ASYNC(4, "创建群聊","CreateGroupAsync"),
    GROUP_ADD_FRIEND_ASYNC(5, "群拉人","GroupAddFriendAsync"),
    REMOVE_GROUP_USER_ASYNC(6, "群踢人","RemoveGroupUserAsync"),
    REMOVE_GROUP_ASYNC(7, "退出群聊","RemoveGroupAsync"),
    ALLOW_ADD_GROUP_ASYNC(8, "验证后入群","AllowAddGroupAsync"),
    REMOVE_GROUP_MESSAGE_ASYNC(9, "群撤回消息","RemoveGroupMessageAsync"),
    REMOVE_FRIEND_MESSAGE_ASYNC(10, "好友撤回消息","RemoveFriendMessageAsync"),
    CHANGE_GROUP_USER_AUTHORITY_ASYNC(11, "群设置管理","ChangeGroupUserAuthorityAsync"),
    UNKNOWN(-1, "未知类型","Unknown");

    companion object {
        fun fromType(type: String): ReceiveMessageAsyncType {
            // Matching is exact and case-sensitive, so a name such as "Foo" yields UNKNOWN with
            // code -1 rather than null or an exception.
            return entries.find { it.type == type } ?: UNKNOWN
        }
    }
}
