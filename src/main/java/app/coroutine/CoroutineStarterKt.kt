/*
 * Starts suspend blocks at once in the calling thread instead of through a dispatcher. The first
 * four functions call the block as a plain function that takes a continuation. If the block
 * throws, the completion is resumed with a failure. If it returns COROUTINE_SUSPENDED, the block
 * resumes the completion itself later, and any other value resumes it with success. The three
 * ScopeCoroutine functions hand the result back to the caller instead: they complete the coroutine
 * once via makeCompletingOnce, and they report COROUTINE_SUSPENDED while children are still
 * running.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

// Runs the block right away in the caller's thread, with the completion's thread context installed
internal fun <T> (suspend () -> T).startUndispatched(completion: Continuation<T>) {
    // Every later resume goes to the continuation returned here, not to completion directly.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The finally below puts the previous thread-local values back even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // The return stops a success from also being sent after this failure.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // Resuming here after a suspension would resume the continuation twice.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Works like startUndispatched, with receiver passed as the block's first argument.
 */
internal fun <R, T> (suspend R.() -> T).startUndispatchedWithReceiver(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

// Same as startUndispatched, but without touching the thread context
internal fun <T> (suspend () -> T).startUnintercepted(completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * The block must return a value, return COROUTINE_SUSPENDED, or throw, just like the suspend
 * lambdas above.
 */
internal fun <T> startDirect(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

// Runs the block in place and returns its result, or COROUTINE_SUSPENDED if it has to wait
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    // The coroutine itself is the continuation, so a resume after a suspension completes it
    // through its own path.
    val result: Any? = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the exception lets makeCompletingOnce record it as an exceptional completion
        // instead of letting it escape.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children are still running, so the coroutine finishes later and the caller must suspend.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

// Like startUndispatchedOrReturn, but a timeout of this very coroutine does not throw
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreTimeout(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    var result: Any? = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        result = COROUTINE_SUSPENDED
    } else {
        val state = makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) {
            result = COROUTINE_SUSPENDED
        } else if (state is CompletedExceptionally) {
            val cause = state.cause
            // A timeout raised by this coroutine itself is not rethrown. If the block threw, its
            // own exception is thrown. Otherwise the block's raw value is returned without
            // unboxing.
            if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
                throw cause
            }
            if (result is CompletedExceptionally) {
                throw result.cause
            }
        } else {
            result = state.unboxState()
        }
    }
    return result
}

/**
 * shouldThrow makes the timeout test above a per-cause choice, and startBlock runs the body.
 */
internal fun <T> ScopeCoroutine<T>.undispatchedResult(
    shouldThrow: (Throwable) -> Boolean,
    startBlock: () -> Any?
): Any? {
    var result: Any? = try {
        startBlock()
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        if (shouldThrow(state.cause)) throw state.cause
        // When shouldThrow rejects the cause, the block's own exception still wins. A normal block
        // value is returned as is.
        if (result is CompletedExceptionally) throw result.cause
    } else {
        result = state.unboxState()
    }
    return result
}
