/*
 * Clears the notifications this app has posted, via NotificationManager.cancelAll, then sends the
 * empty success reply. Request data is ignored.
 */
package zw.jsbridge.bridgehandler

import android.app.NotificationManager
import android.content.Context
import zw.jsbridge.core.myinterface.CallBackFunction

/**
 * 清除通知栏消息
 */
class NotificationClearBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "notifyClear"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        val manager = context!!.getSystemService(NotificationManager::class.java)
        manager.cancelAll()
        emptyOKResult(context, function)
    }
}
