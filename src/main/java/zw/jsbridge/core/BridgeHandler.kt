package zw.jsbridge.core

import android.content.Context
import zw.jsbridge.core.myinterface.CallBackFunction

/**
 * Answers one JS call: data is the page's JSON text (or null), the answer goes to function.
 */
abstract class BridgeHandler {
    /**
     * function may be null, so check it before answering.
     */
    abstract fun handler(context: Context?, data: String?, function: CallBackFunction?)
}
