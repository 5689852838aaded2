/*
 * Delegates resumption to a wrapped continuation while reporting a replacement context; for
 * stack-frame walking it points to the delegate and contributes no element itself.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class ContinuationWrapper(
    private val delegate: Continuation<Any>,
    override val context: CoroutineContext
) : Continuation<Any> by delegate, CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null
}
