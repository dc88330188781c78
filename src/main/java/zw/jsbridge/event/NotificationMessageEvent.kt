/*
 * Event payload holding a notification title and content, compared by value.
 */
package zw.jsbridge.event

data class NotificationMessageEvent(
    val title: String,
    val content: String
)
