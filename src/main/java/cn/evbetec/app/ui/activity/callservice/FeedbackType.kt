/*
 * Lists the four feedback categories, each with a display question label and an English type key.
 */
package cn.evbetec.app.ui.activity.callservice

enum class FeedbackType(val question: String, val type: String) {
    ACCOUNT("账号", "Account"),
    COMPLAINT("投诉", "Complaint"),
    REWARD("奖励", "Reward"),
    OTHER("其他", "Other");

    companion object {
        // 从问题文本获取枚举值
        fun fromQuestion(question: String?): FeedbackType? {
            // Both lookups match exactly and are case-sensitive; null or unmatched input returns
            // null rather than throwing.
            return values().firstOrNull { it.question == question }
        }

        // 从类型获取枚举值
        fun fromType(type: String?): FeedbackType? {
            return values().firstOrNull { it.type == type }
        }
    }
}
