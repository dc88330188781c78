/*
 * Runs a hub method as a Completable, logs on subscription, and routes completion or failure to
 * the callbacks; the returned Disposable cancels it.
 */
package signalr.hub

import com.microsoft.signalr.HubConnection
import io.reactivex.rxjava3.disposables.Disposable

/**
 * SignalR Hub 调用封装，统一处理回调与错误
 */
fun HubConnection.invokeAndSubscribe(
    method: String,
    successCallback: () -> Unit,
    errorCallback: (Throwable) -> Unit,
    vararg args: Any
): Disposable {
    // The vararg is spread so each argument reaches the hub separately.
    return this.invoke(method, *args)
        .doOnSubscribe(SendingLogger)
        .subscribe(
            { successCallback() },
            { throwable -> errorCallback(throwable) })
}
