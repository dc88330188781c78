/*
 * Holds one shared HubConnection, set through initHubConnection, and offers synchronous wrappers
 * that call a hub method with no arguments, one to three arguments or a variable number. Each
 * wrapper sends only when the stored connection reports CONNECTED, then blocks the caller until
 * the server completes or the timeout passes. Errors are caught and logged rather than thrown, and
 * a finally block logs the method name on every call, including skipped ones.
 */
package cn.evbetec.app.signalr

import android.annotation.SuppressLint
import android.util.Log

import cn.evbetec.app.function.Log2 as AppLogger
import cn.evbetec.app.signalr.handler.ErrorLogger as SignalRLogger

import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionState

import java.util.concurrent.TimeUnit

object SignalRHelper {
    /**
     * Null until initHubConnection runs; while it is null, every wrapper's state check fails and
     * nothing is sent.
     */
    private var hubConnection: HubConnection? = null
    /**
     * 可变参数发送
     */
    @SuppressLint("CheckResult")
    fun invoke(method: String, vararg args: Any) {

        try {
            // If the connection is null or in any state other than CONNECTED, the send is skipped
            // and the caller gets no error.
            if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
                // Blocks the calling thread for up to 10000 ms. A server error is rethrown into
                // the catch below, while a timeout only returns false, which is not checked.
                hubConnection?.invoke(method, *args)?.blockingAwait(10000, TimeUnit.MILLISECONDS)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppLogger.log("XUEXUEXUE SignalRHelper -> error: ${e.message}")
            Log.e("IOExt", "tryCatch Throwable ${e.message}")
        } finally {
            AppLogger.log("XUEXUEXUE SignalRHelper -> method: $method,args:$args")
        }
    }


    /**
     * 无参数发送
     */
    @SuppressLint("CheckResult")
    fun invoke(method: String) {
        try {
            if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
                // The no-argument path waits only 3000 ms, unlike the 10000 ms used by the
                // variants that take arguments.
                hubConnection?.invoke(method)?.blockingAwait(3000, TimeUnit.MILLISECONDS)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppLogger.log("XUEXUEXUE SignalRHelper -> error: ${e.message}")
            Log.e("IOExt", "tryCatch Throwable ${e.message}")
        } finally {
            SignalRLogger.log("XUEXUEXUE SignalRHelper -> method: ", method)
        }
    }


    /**
     * 设置连接对象
     */
    fun initHubConnection(connection: HubConnection) {
        // Must run before any invoke; a later call replaces the stored connection for all
        // subsequent sends.
        hubConnection = connection
    }


    /**
     * 有参数发送
     */
    @SuppressLint("CheckResult")
    fun invokeArg(method: String, arg1: Any) {
        try {
            if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
                hubConnection?.invoke(method, arg1)?.blockingAwait(10000, TimeUnit.MILLISECONDS)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppLogger.log("XUEXUEXUE SignalRHelper -> error: ${e.message}")
            Log.e("IOExt", "tryCatch Throwable ${e.message}")
        } finally {
            AppLogger.log("XUEXUEXUE SignalRHelper -> method: $method,arg1:$arg1")
        }
    }


    /**
     * 有参数发送
     */
    @SuppressLint("CheckResult")
    fun invokeArg2(method: String, arg1: Any, arg2:Any) {
        try {
            if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
                hubConnection?.invoke(method, arg1, arg2)?.blockingAwait(10000, TimeUnit.MILLISECONDS)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppLogger.log("XUEXUEXUE SignalRHelper -> error: ${e.message}")
            Log.e("IOExt", "tryCatch Throwable ${e.message}")
        } finally {
            AppLogger.log("XUEXUEXUE SignalRHelper -> method: $method,arg1:$arg1")
        }
    }

    /**
     * 有参数发送
     */
    @SuppressLint("CheckResult")
    fun invokeArgs3(method: String, arg1: Any,arg2: Any,arg3: Any) {
        try {
            if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
                hubConnection?.invoke(method, arg1, arg2, arg3)?.blockingAwait(10000, TimeUnit.MILLISECONDS)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppLogger.log("XUEXUEXUE SignalRHelper -> error: ${e.message}")
            Log.e("IOExt", "tryCatch Throwable ${e.message}")
        } finally {
            SignalRLogger.log("XUEXUEXUE SignalRHelper -> method: ", method)
        }
    }

}
