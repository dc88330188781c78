/*
 * Passed to doOnSubscribe, it prints to standard output whenever a hub call subscribes.
 */
package signalr.hub

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

object SendingLogger : Consumer<Disposable> {
    override fun accept(t: Disposable){
        println("Sending message...")
    }
}
