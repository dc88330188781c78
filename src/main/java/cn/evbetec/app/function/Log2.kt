/*
 * Provides debug-gated logging: both top-level functions write at Timber's error level only when
 * the app config reports debug, and every Log2 method forwards to one of them.
 */
package cn.evbetec.app.function

import timber.log.Timber

fun log(msg: String) {
    if (AppConfig.INSTANCE.isDebug()) {
        Timber.e(msg)
    }
}
fun logDebug(msg: String) {
    if (AppConfig.INSTANCE.isDebug()) {
        Timber.e(msg)
    }
}

object Log2 {
    fun log(msg: String) = cn.evbetec.app.function.log(msg)
    fun logDebug(msg: String) = cn.evbetec.app.function.logDebug(msg)
    fun d(msg: String) = logDebug(msg)
    fun e(msg: String) = log(msg)
    fun error(msg: String) = log(msg)
}
