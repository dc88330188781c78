/*
 * Adapts a Kotlin function into a lifecycle Observer that passes every changed value straight to
 * that function.
 */
package cn.evbetec.app.ui.activity.chat

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<Any?, Unit?>) : Observer<Any?>, FunctionAdapter {

    /**
     * Equality and hash both come from the wrapped function, so two adapters around equal
     * functions compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter &&
                function == other.functionDelegate)
    }

    override fun getFunctionDelegate(): Function<*>
        = function

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
