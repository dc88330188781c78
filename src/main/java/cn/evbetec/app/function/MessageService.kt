/*
 * Android service that opens the SignalR connection from the stored session cookie. onCreate
 * connects once on a background coroutine, and bound clients get the instance through LocalBinder
 * and may call reconnect() later. Both paths act only when UserSession.getCookie() returns
 * non-null, and otherwise just log.
 */
package cn.evbetec.app.function

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.signalr.SignalrManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageService : Service() {

    val binder = LocalBinder()

    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    fun reconnect() {
        Log2.log("MessageService Reconnecting...")
        val cookie = UserSession.getCookie()

        if (cookie != null) {
            SignalrManager.reconnect(cookie)
        } else {
            Log2.logDebug("MessageService Failed to reconnect: No valid cookie")
        }
    }

    inner class LocalBinder : Binder() {
        fun getService(): MessageService = this@MessageService
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Log2.log("MessageService created")

        // Dispatchers.Default moves the cookie read and the connection off the main thread, where
        // onCreate is called.
        scope.launch {
            val wsCookie = UserSession.getCookie()
            Log2.log("wsCookie: $wsCookie")
            if (wsCookie != null) {
                SignalrManager.connectWs(wsCookie)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log2.log("MessageService destroyed")
    }
}
