/*
 * Lists the modes that control who may add a user to a chat, and parses them back from text.
 */
package cn.evbetec.app.signalr.bean

enum class ChatAddType {
    Disable,
    Enable,
    Verify;

    companion object {
        /**
         * The match is exact and case-sensitive, and any other string yields null.
         */
        fun getChatAddTypeFromString(typeStr: String): ChatAddType? = when (typeStr) {
            "Verify" -> Verify
            "Disable" -> Disable
            "Enable" -> Enable
            else -> null
        }
    }
}
