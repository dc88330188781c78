/*
 * Maps each chat add type to display text, a numeric code and a name; every `when` is exhaustive,
 * so a new constant fails to compile until mapped.
 */
package chat.addtype

import zw.signalr.enums.ChatAddType

fun ChatAddType.toDisplayText(): String = when (this) {
    ChatAddType.Disable -> "禁止添加"
    ChatAddType.Enable -> "允许任何人"
    ChatAddType.Verify -> "需要验证"
}

/**
 * Codes are fixed per constant here, so they do not follow declaration order.
 */
fun ChatAddType.toCode(): Int = when (this) {
    ChatAddType.Disable -> 3
    ChatAddType.Enable -> 2
    ChatAddType.Verify -> 1
}

fun ChatAddType.toName(): String = when (this) {
    ChatAddType.Disable -> "Disable"
    ChatAddType.Enable -> "Enable"
    ChatAddType.Verify -> "Verify"
}
