/*
 * Writes Android debug and info logs only once Bridge.isLogOpen is true, which Bridge.openLog()
 * sets; until then every call does nothing.
 */
package zw.jsbridge

import android.util.Log
import zw.jsbridge.core.Bridge

/**
 * Bridge log, written only once Bridge.openLog() has run.
 */
object BridgeLogger {
    private const val TAG = "JsBridge"

    @JvmStatic
    fun d(msg: String) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (Bridge.isLogOpen) Log.d(tag, msg)
    }

    @JvmStatic
    fun i(msg: String) {
        if (Bridge.isLogOpen) Log.i(TAG, msg)
    }
}
