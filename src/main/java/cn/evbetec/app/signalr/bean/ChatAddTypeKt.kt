/*
 * Extension properties give each add mode a display label, a numeric flag and a string form;
 * JvmName fixes the class name Java callers see.
 */
@file:JvmName("ChatAddTypeKt")

package cn.evbetec.app.signalr.bean

// 设置dsc属性
val ChatAddType.dsc: String
    get() = when (this) {
        ChatAddType.Disable -> "禁止添加"
        ChatAddType.Enable -> "允许任何人"
        ChatAddType.Verify -> "需要验证"
    }

// 设置flag属性
val ChatAddType.flag: Int
    get() = when (this) {
        ChatAddType.Disable -> 3
        ChatAddType.Enable -> 2
        ChatAddType.Verify -> 1
    }
/**
 * These strings match the ones getChatAddTypeFromString accepts, so they convert back to the same
 * constant.
 */
val ChatAddType.text: String
    get() = when (this) {
        ChatAddType.Disable -> "Disable"
        ChatAddType.Enable -> "Enable"
        ChatAddType.Verify -> "Verify"
    }
