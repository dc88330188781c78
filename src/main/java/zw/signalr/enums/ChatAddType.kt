/*
 * Join policy for a group chat. fromTypeString maps the exact, case-sensitive names Enable,
 * Disable and Verify to their values, and any other string to null.
 */
package zw.signalr.enums

/**
 * 群聊添加类型
 */
enum class ChatAddType {
    /**
     * 禁止添加
     */
    Disable,

    /**
     * 开放添加
     */
    Enable,

    /**
     * 验证添加
     */
    Verify;

    companion object {
        // 提供根据字符串类型查找枚举值的方法
        fun fromTypeString(typeStr: String): ChatAddType? {
            return when (typeStr) {
                "Enable" -> Enable
                "Disable" -> Disable
                "Verify" -> Verify
                else -> null
            }
        }
    }
}
