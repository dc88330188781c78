package cn.evbetec.app.function

/**
 * Debug-only; release builds drop the message. Logged at error level so it stands out.
 */
fun log(msg: String) {
    if (AppConfig.isDebug()) {
        Logger.e(msg)
    }
}
fun logDebug(msg: String) {
    if (AppConfig.isDebug()) {
        Logger.e(msg)
    }
}
