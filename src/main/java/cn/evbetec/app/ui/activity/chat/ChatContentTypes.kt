/*
 * Integer codes for chat message kinds, matching the type numbers in MessageType; group-post
 * variants append a 1 to their base code, so text 1 becomes 11 and image 2 becomes 21.
 */
package cn.evbetec.app.ui.activity.chat

/**
 * 消息类型：
 * -1-消息未找到
 * 1-文本消息
 * 2-图片消息
 * 3-多图消息
 */

class ChatContentTypes {
    companion object {
        const val CONTENT_TYPE_NOT_FOUND = -1
        const val CONTENT_TYPE_TEXT = 1
        const val CONTENT_TYPE_GROUP_POST_TEXT = 11
        const val CONTENT_TYPE_IMG = 2
        const val CONTENT_TYPE_GROUP_POST_IMG = 21
        const val CONTENT_TYPE_MULTI_PIC = 3
        const val CONTENT_TYPE_GROUP_POST_MULTI_PIC = 31
        const val CONTENT_TYPE_GROUP_PULLETIN = 4
        const val CONTENT_TYPE_SHAI_DAN_VIDEO_MSG = 5
        const val CONTENT_TYPE_SYS_MSG = 100
    }
}
