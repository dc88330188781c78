/*
 * Keeps one SignalR connection to the chat hub and turns hub traffic into app callbacks and status
 * events. connectWs builds the connection with initClient, then connectToSocket starts it with
 * retries and, on success, schedules the heartbeat on a main-looper handler. Incoming
 * ReceiveMessageAsync payloads go through dealChatMessage to the MessageHandler registered for
 * their type. Every status change passes through connectionStatus, which logs it and posts a
 * ConnectionStatusEvent on the default EventBus. hubConnection is shared by all methods and is
 * replaced or cleared by initClient, reconnect(cookie) and close().
 */
package cn.evbetec.app.signalr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.evbetec.app.core.AppApplication
import cn.evbetec.app.function.Log2
import cn.evbetec.app.signalr.handler.AddFriendAsyncHandler
import cn.evbetec.app.signalr.handler.AllowAddFriendAsyncHandler
import cn.evbetec.app.signalr.handler.AllowAddGroupAsyncHandler
import cn.evbetec.app.signalr.handler.ChangeGroupUserAuthorityAsyncHandler
import cn.evbetec.app.signalr.handler.CreateGroupAsyncHandler
import cn.evbetec.app.signalr.handler.GroupAddFriendAsyncHandler
import cn.evbetec.app.signalr.handler.OnConnectedAsyncHandler
import cn.evbetec.app.signalr.handler.RemoveFriendMessageAsyncHandler
import cn.evbetec.app.signalr.handler.RemoveGroupAsyncHandler
import cn.evbetec.app.signalr.handler.RemoveGroupMessageAsyncHandler
import cn.evbetec.app.signalr.handler.RemoveGroupUserAsyncHandler
import cn.evbetec.app.signalr.send.SendMessageAsyncHandler
import com.google.gson.Gson
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.TransportEnum
import app.config.BuildConfig
import app.event.ConnectionStatusEvent
import java.util.concurrent.TimeUnit
import signalr.hub.HubInvoker
import org.greenrobot.eventbus.EventBus
import zw.signalr.enums.ConnectionStatus
import zw.signalr.enums.ReceiveMessageAsyncType

/**
 * As a singleton, the connection, heartbeat and status are shared app-wide.
 */
@SuppressLint("StaticFieldLeak")
object SignalrManager {

    /**
     * Null before the first connectWs, after close(), and inside reconnect(cookie) until
     * initClient builds the next one.
     */
    private var hubConnection: HubConnection? = null
    private val gson = Gson()
    /**
     * The heartbeat reposts itself on every run, even when not connected, so it keeps going until
     * removeCallbacks stops it; mHandler is read only when run executes, after the object is
     * initialised.
     */
    private val heartRunnable = object : Runnable {
        override fun run() {
            val hubConnection = hubConnection
            if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
                HubInvoker.invokeNoArgs("IdleStateEventAsync")  // 调用 IdleState 方法
                Log2.log("心跳 -> ${System.currentTimeMillis()}")
            }
            mHandler.postDelayed(this, 15000) // 每15秒执行一次
        }
    }
    private val mHandler = Handler(Looper.getMainLooper())
    private var context: Context =
        AppApplication.getApplication().applicationContext // 使用 Context 来获取应用的 Context

    /**
     * Built once, so one handler instance per type serves every message; a type with no entry here
     * is logged as unknown.
     */
    private val messageHandlers: Map<ReceiveMessageAsyncType, MessageHandler> = mapOf(
        ReceiveMessageAsyncType.ON_CONNECTED_ASYNC to OnConnectedAsyncHandler(),
        ReceiveMessageAsyncType.SEND_MESSAGE_ASYNC to SendMessageAsyncHandler(),
        ReceiveMessageAsyncType.ADD_FRIEND_ASYNC to AddFriendAsyncHandler(),
        ReceiveMessageAsyncType.ALLOW_ADD_FRIEND_ASYNC to AllowAddFriendAsyncHandler(),
        ReceiveMessageAsyncType.CREATE_GROUP_ASYNC to CreateGroupAsyncHandler(),
        ReceiveMessageAsyncType.GROUP_ADD_FRIEND_ASYNC to GroupAddFriendAsyncHandler(),
        ReceiveMessageAsyncType.REMOVE_GROUP_USER_ASYNC to RemoveGroupUserAsyncHandler(),
        ReceiveMessageAsyncType.REMOVE_GROUP_ASYNC to RemoveGroupAsyncHandler(),
        ReceiveMessageAsyncType.ALLOW_ADD_GROUP_ASYNC to AllowAddGroupAsyncHandler(),
        ReceiveMessageAsyncType.REMOVE_GROUP_MESSAGE_ASYNC to RemoveGroupMessageAsyncHandler(),
        ReceiveMessageAsyncType.REMOVE_FRIEND_MESSAGE_ASYNC to RemoveFriendMessageAsyncHandler(),
        ReceiveMessageAsyncType.CHANGE_GROUP_USER_AUTHORITY_ASYNC to ChangeGroupUserAuthorityAsyncHandler()
    )
    /**
     * Any assignment, even of the current value, is logged and posted as a ConnectionStatusEvent.
     */
    var connectionStatus = ConnectionStatus.DISCONNECTED
        set(value) {
            field = value
            Log2.log("SignalrManager ConnectionStatus -> $value")
            EventBus.getDefault().post(ConnectionStatusEvent(value))
        }

    /**
     * Restart path called from onClosed: it waits 5 s, then blocks up to 30 s for the stored
     * connection to start; a null connection skips both the start and the status update.
     */
    private fun reconnect() {
        try {
            Thread.sleep(5000)
            hubConnection?.start()?.blockingAwait(30000, TimeUnit.MILLISECONDS)
            Log2.log(" Reconnected to SignalR server")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // A restart that failed or timed out shows as FAILED, which offers the retry.
        hubConnection?.let { updateConnectionStatus(if (it.connectionState == HubConnectionState.CONNECTED) ConnectionStatus.CONNECTED else ConnectionStatus.FAILED) }
    }

    /**
     * Closes the old connection only when the status says CONNECTED, then builds and starts a
     * fresh one via connectWs, blocking the caller through the whole retry sequence.
     */
    fun reconnect(cookie: String) {
        mHandler.removeCallbacks(heartRunnable)
        if (connectionStatus == ConnectionStatus.CONNECTED) {
            hubConnection?.let {
                if (it != null) {
                    it.close()
                }
            }
        }
        hubConnection = null
        connectWs(cookie)
    }

    /**
     * Blocks the calling thread, since start() has no timeout here and each failed attempt sleeps
     * retryDelay. retryCount runs from 0 to maxRetries, so the defaults allow 4 starts; an
     * exception on the 4th raises retryCount to 4, above 3, so FAILED is set and the loop ends.
     * Attempts that end without an exception but not CONNECTED only set DISCONNECTED.
     */
    private fun connectToSocket(cookie: String, maxRetries: Int = 3, retryDelay: Long = 5000) {
        var retryCount = 0

        while (retryCount <= maxRetries) {
            Log2.log("Connect to Socket with retries -> $retryCount")
            try {
                updateConnectionStatus(ConnectionStatus.CONNECTING) // Notify UI with CONNECTING status
                hubConnection?.start()?.blockingAwait()

                if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
                    Log2.log("Connected")
                    updateConnectionStatus(ConnectionStatus.CONNECTED) // Notify UI with CONNECTED status
                    mHandler.removeCallbacks(heartRunnable)
                    // The first beat comes 10 s after connecting, later ones every 15 s; the
                    // removeCallbacks before it keeps a single chain pending.
                    mHandler.postDelayed(heartRunnable, 10000)
                    return
                } else {
                    retryCount++
                    Log2.log("Connection attempt failed, retrying... (Attempt $retryCount/$maxRetries)")
                    updateConnectionStatus(ConnectionStatus.DISCONNECTED)

                    Thread.sleep(retryDelay)
                }
            } catch (e: Exception) {
                Log2.logDebug("WebSocket connection attempt failed: ${e.message}")
                retryCount++
                if (retryCount <= maxRetries) {
                    updateConnectionStatus(ConnectionStatus.DISCONNECTED) // Update status before retrying

                    Log2.log("Retrying connection in ${retryDelay}ms... (Attempt $retryCount/$maxRetries)")
                    Thread.sleep(retryDelay)
                    // Builds a new connection; this loop then keeps going on the new hubConnection,
                    // so FAILED comes once the retries are spent.
                    initClient(cookie)
                } else {
                    Log2.logDebug("Maximum retry attempts reached, giving up.")
                    updateConnectionStatus(ConnectionStatus.FAILED) // Update status to FAILED when giving up
                }
            }
        }
    }

    /**
     * Expects a String under type and a non-empty map under data; a payload with empty data, or a
     * missing or non-String type, is logged as invalid and dropped.
     */
    private fun dealChatMessage(message: Map<*, *>) {
        Log2.logDebug("dealChatMessage: ${gson.toJson(message)}")
        val type = message["type"] as? String
        val data = (message["data"] as? Map<*, *>) ?: emptyMap<String, Any?>()

        Log2.logDebug("dealChatMessage type: $type , data:$data")
        if (type != null && data.isNotEmpty()) {
            val messageType = ReceiveMessageAsyncType.fromType(type)

            // Get the handler for the given message type
            val handler = messageHandlers[messageType]
            // The keys of data are not checked to be Strings before the handler receives it.
            handler?.handleMessage(data as Map<String, Any>) ?: run {
                Log2.logDebug("未知消息类型: $type")
            }
        } else {
            Log2.logDebug("Invalid message format: $message")
        }
    }

    /**
     * Only builds and wires the connection without starting it; the handshake must answer within
     * 30 s, over WebSockets only.
     */
    private fun initClient(cookie: String) {
        Log2.log("SignalrManager cookie -> [hidden]")
        hubConnection =
            HubConnectionBuilder.create(BuildConfig.HOST_URL + "/chatHub")
                .withHeader("Cookie", cookie).withHandshakeResponseTimeout(30000)
                .withTransport(TransportEnum.WEBSOCKETS).build()
        // Every close, including one from close(), shows as DISCONNECTED and triggers the delayed
        // restart of the stored connection.
        hubConnection?.onClosed { exception ->
            Log2.log(" onClosed: ${exception?.message}")
            updateConnectionStatus(ConnectionStatus.DISCONNECTED)
            reconnect()
        }
        // Each ReceiveMessageAsync invocation arrives as a Map and is routed through
        // dealChatMessage.
        hubConnection?.on("ReceiveMessageAsync", { map ->
            Log2.log(" ReceiveMessageAsync:  $map")
            dealChatMessage(map!!)
        }, Map::class.java)
        // Hands the new connection to HubInvoker, which the heartbeat invokes through.
        HubInvoker.setConnection(hubConnection!!)
    }

    private fun updateConnectionStatus(status: ConnectionStatus) {
        connectionStatus = status  // Update status internally
    }

    /**
     * Stops the heartbeat before closing, then clears the reference so isNotConnected reports
     * true.
     */
    fun close() {
        mHandler.removeCallbacks(heartRunnable)
        hubConnection?.close()
        hubConnection = null
        updateConnectionStatus(ConnectionStatus.DISCONNECTED) // Update status when closing connection

    }

    /**
     * initClient must run first; with no connection, every attempt in connectToSocket counts as
     * failed.
     */
    fun connectWs(cookie: String) {
        initClient(cookie)
        // 启动连接到 SignalR 服务器的逻辑
        connectToSocket(cookie)
    }

    // 检查是否连接到 SignalR 服务器
    fun isNotConnected(): Boolean {
        // No connection (before the first or after close()) counts as not connected, as does an
        // existing DISCONNECTED one.
        val disconnected = (hubConnection?.connectionState ?: HubConnectionState.DISCONNECTED) == HubConnectionState.DISCONNECTED
        return disconnected
    }
}
