package zw.jsbridge.core

/**
 * The handlers every web view answers, by the name the page calls.
 */
object Bridge {
    var isLogOpen = false
        private set

    val messageHandlers: MutableMap<String, BridgeHandler> = HashMap()

    fun openLog() {
        isLogOpen = true
    }

    fun registerHandler(name: String, handler: BridgeHandler) {
        // The same name replaces the earlier handler. A web view's local handler of that name
        // still wins.
        messageHandlers[name] = handler
    }
}
