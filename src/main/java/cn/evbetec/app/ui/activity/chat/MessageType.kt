/*
 * Lists the chat message kinds, pairing each integer code with a text key. Each kind has one
 * identity check, which ChatLogResp exposes as its is... properties.
 */
package cn.evbetec.app.ui.activity.chat

/**
 * 消息类型：
 * 1-文本消息
 * 2-图片消息
 * 3-多图消息
 */
enum class MessageType(val type: Int, val content: String) {
    NOT_FOUND(-1, "not-found"),
    TEXT(1, "text"),
    GROUP_POST_TEXT(11, "group-post-text"),
    IMG(2, "image"),
    GROUP_POST_IMG(21, "group-post-image"),
    MULTI_PIC(3, "multiple-pictures"),
    GROUP_POST_MULTI_PIC(31, "group-post-multiple-pictures"),
    GROUP_PULLETIN(4, "group-bulletin"),
    SHAI_DAN_VIDEO_MSG(5, "shai-dan-video-message"),
    SYS_MSG(100, "system-message");

    /**
     * Identity comparison is enough because each enum entry exists only once; these checks never
     * look at type or content.
     */
    fun isGroupBulletin() = this === GROUP_PULLETIN
    fun isGroupPostImage() = this === GROUP_POST_IMG
    fun isGroupPostMultiPics() = this === GROUP_POST_MULTI_PIC
    fun isGroupPostText() = this === GROUP_POST_TEXT
    fun isImage() = this === IMG
    fun isMultiPics() = this === MULTI_PIC
    fun isNotFound() = this === NOT_FOUND
    fun isShaiDanVideoMsg() = this === SHAI_DAN_VIDEO_MSG
    fun isSysMsg() = this === SYS_MSG
    fun isText() = this === TEXT
}
