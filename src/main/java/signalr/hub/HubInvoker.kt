/*
 * Holds one shared HubConnection and calls hub methods on it, blocking the calling thread until
 * each call finishes or its wait runs out. setConnection must run first; until then, and whenever
 * the state is not CONNECTED, the calls do nothing. Failures are logged and swallowed, except in
 * invokeWithArg, which rethrows them. The finally block logs the method name on every call,
 * whether it ran, was skipped or failed.
 */
package signalr.hub

import android.annotation.SuppressLint
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionState
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Hub 方法调用器
 */
object HubInvoker {
    const val TAG = "Signalr"

    @JvmField
    var connection: HubConnection? = null

    fun setConnection(connection: HubConnection) {
        this.connection = connection
    }

 @SuppressLint("CheckResult")
    fun invokeNoArgs(method: String) {
        try {
           if( connection?.connectionState== HubConnectionState.CONNECTED)
            // Waits at most 3 seconds; reaching the limit only returns false, which is ignored,
            // while a hub error is thrown into the catch.
            connection?.invoke(method)?.blockingAwait(3000, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("$TAG -> error: ${e.message}")
        }finally {
            Timber.e("$TAG -> method: $method")
        }

    }

    @SuppressLint("CheckResult")
    fun invokeWithArgs(method: String, vararg args: Any) {
        try {
           if(connection?.connectionState==HubConnectionState.CONNECTED)
            connection?.invoke(method, *args)?.blockingAwait(10000, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("$TAG -> error: ${e.message}")
        }finally {
            Timber.e("$TAG -> method: $method,args:$args")

        }

    }

    /**
     * Sends a chat message: unlike the other calls, it throws when the connection is down or the
     * hub fails, so the sender can report the message as not sent.
     */
    @SuppressLint("CheckResult")
    fun invokeWithArg(method: String, arg1: Any) {
        try {
           if(connection?.connectionState==HubConnectionState.CONNECTED)
            // Only a hub error is thrown here; reaching the 10-second limit just returns false and
            // counts as sent.
            connection?.invoke(method, arg1)?.blockingAwait(10000, TimeUnit.MILLISECONDS)
           else throw IllegalStateException("连接已断开")
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("$TAG -> error: ${e.message}")
            // Rethrows the same Throwable after logging; the finally log still runs before it
            // propagates.
            throw e
        }finally {
            Timber.e("$TAG -> method: $method,arg1:$arg1")

        }

    }

    @SuppressLint("CheckResult")
    fun invokeWithTwoArgs(method: String, arg1: Any, arg2: Any) {
        try {
           if(connection?.connectionState==HubConnectionState.CONNECTED)
            connection?.invoke(method, arg1, arg2)?.blockingAwait(10000, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("$TAG -> error: ${e.message}")
        }finally {
            Timber.e("$TAG -> method: $method,arg1:$arg1")

        }
    }

    @SuppressLint("CheckResult")
    fun invokeWithThreeArgs(method: String, arg1: Any, arg2: Any, arg3: Any) {
        try {
          if(connection?.connectionState==HubConnectionState.CONNECTED)
            connection?.invoke(method, arg1, arg2, arg3)?.blockingAwait(10000, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("$TAG -> error: ${e.message}")
        }finally {
            Timber.e("$TAG -> method: $method")
        }
    }
}
