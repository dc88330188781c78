/*
 * Provides a non-blocking hub call: invokeWithCallbacks subscribes to the invoke result, prints a
 * line on subscribe, routes completion or error to the callbacks, and returns the Disposable for
 * cancellation.
 */
@file:JvmName("SignalrHelperKt")

package cn.evbetec.app.signalr

import com.microsoft.signalr.HubConnection

import io.reactivex.rxjava3.disposables.Disposable

/**
 * 发送消息的扩展函数
 */
fun HubConnection.invokeWithCallbacks(
    method: String,
    successCallback: () -> Unit,
    errorCallback: (Throwable) -> Unit,
    vararg args: Any
): Disposable {
    return this.invoke(method, *args)
        .doOnSubscribe { println("Sending message...") }
        .subscribe(
            { successCallback() },
            { throwable -> errorCallback(throwable) }
        )
}
