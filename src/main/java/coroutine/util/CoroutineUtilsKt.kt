@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs this block in the current thread without dispatching, with the thread context of
 * [completion] installed, and resumes [completion] with its result unless the block suspended.
 * A failure of the block resumes [completion] with that exception.
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
   with(completion) {
       // The probe returns the continuation to use in place of completion, so every resume below
       // goes through actualCompletion.
       val actualCompletion = probeCoroutineCreated(completion)
       val result = try {
           val context = completion.context
           // The thread context of completion stays installed only while the block runs up to its
           // first suspension or return, and the finally restores it even when the block throws.
           updateThreadContext(context, null).let { oldState ->
               try {
                   startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
               } finally {
                   restoreThreadContext(context, oldState)
               }
           }
       } catch (e: Throwable) {
           // A synchronous throw is delivered through the continuation rather than propagated to
           // the caller.
           actualCompletion.resumeWithException(e)
           return
       }
       // On suspension the block resumes actualCompletion itself later, so resuming here as well
       // would complete it twice.
       if (result !== COROUTINE_SUSPENDED) {
           @Suppress("UNCHECKED_CAST")
           actualCompletion.resume(result as T)
       }
   }
}

/**
 * Runs [block] undispatched as the body of this coroutine and returns its final state,
 * or [COROUTINE_SUSPENDED] when it suspended or still waits for children.
 */
internal fun <T, R> ScopeCoroutine<T>.invokeUndispatched(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throw lets it pass through makeCompletingOnce like any other exceptional
        // result, so children are still awaited.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val state = makeCompletingOnce(result)
    // Children are still running; the coroutine completes when they finish, so the caller sees a
    // suspension.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/**
 * Like [invokeUndispatched], but a timeout of this very coroutine does not fail it:
 * the block's own result is returned instead.
 */
internal fun <T, R> ScopeCoroutine<T>.invokeUndispatchedChecked(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only a timeout raised for this coroutine is absorbed; any other cause, or another
        // coroutine's timeout, is rethrown.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) throw cause
        // The timeout arrived while the block itself had already failed, so the block's own
        // failure wins.
        if (result is CompletedExceptionally) throw result.cause
        return result
    }
    return state.unboxState()
}
