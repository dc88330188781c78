/*
 * Enumerates three kinds of group event; no value carries data.
 */
package cn.evbetec.app.event

enum class GroupEventType {
    // 加入群聊成功
    ADD_FRIEND,

    // 移出群聊
    REMOVE_USER,

    USER_QUIT_GROUP,
}
