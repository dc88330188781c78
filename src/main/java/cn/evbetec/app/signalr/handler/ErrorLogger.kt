package cn.evbetec.app.signalr.handler

import timber.log.Timber

/**
 * Logs a failure text followed by its detail.
 */
object ErrorLogger {
    fun log(msg: String, detail: String?) {
        // The parts are joined with no separator, and a null detail prints as "null".
        Timber.e("$msg$detail")
    }

    fun logError(msg: String, detail: String?) = log(msg, detail)
}
