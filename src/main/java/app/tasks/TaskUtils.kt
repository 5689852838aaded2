/*
 * Lets a coroutine suspend until a Play services Task finishes, returning its result or throwing
 * its failure. A task that is already complete is checked right away without suspending; otherwise
 * a completion listener resumes the coroutine. await passes no CancellationTokenSource, so
 * cancelling the waiting coroutine leaves the task itself running.
 */
package app.tasks

import androidx.concurrent.futures.DirectExecutor as CompletionExecutor
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T = awaitImpl(this, null)

private suspend fun <T> awaitImpl(task: Task<T>, cts: CancellationTokenSource?): T {
    // For a finished task the checks run in order: a failure is rethrown first, then cancellation
    // becomes CancellationException, and only then is the result returned.
    if (task.isComplete) {
        val exception = task.exception
        if (exception != null)
            throw exception
        if (task.isCanceled)
            throw CancellationException("Task $task was cancelled normally.")
        return task.result
    }

    return suspendCancellableCoroutine { continuation ->
        task.addOnCompleteListener(CompletionExecutor.INSTANCE) {
            val exception = it.exception
            if (exception == null) {
                // A cancelled task cancels the continuation, so the caller gets a
                // CancellationException just as on the fast path.
                if (it.isCanceled) continuation.cancel()
                else continuation.resume(it.result)
            } else continuation.resumeWithException(exception)
        }
        // Cancelling the coroutine cancels the token source only when one was given.
        if (cts != null)
            continuation.invokeOnCancellation { cts.cancel() }
    }
}
