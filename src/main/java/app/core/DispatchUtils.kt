/*
 * Resumes a continuation with a result. A DispatchedContinuation is dispatched when its dispatcher
 * needs it, queued when an unconfined event loop is already running, or otherwise resumed inline
 * after a Job cancellation check. Any other continuation is resumed directly.
 */
package app.core

import kotlinx.coroutines.Job

internal val UNDEFINED = Symbol("UNDEFINED")

@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

fun <T> Continuation<T>.resumeCancellable(result: Result<T>) {
    if (this is DispatchedContinuation<T>) {
        val state = result.toState()
        // The state and resume mode are set on the continuation before dispatching, so they are in
        // place when it runs.
        if (dispatcher.isDispatchNeeded(context)) {
            _state = state
            // 1 = cancellable resume mode
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadLocalEventLoop.eventLoop
            if (eventLoop.isUnconfinedLoopActive) {
                _state = state
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // The inline resume counts as an unconfined use of the loop, and the finally
                // decrement balances it on every exit.
                eventLoop.incrementUseCount(true)
                try {
                    val job = context[Job]
                    // An inactive Job replaces the given result with a failure carrying the job's
                    // cancellation exception.
                    val cancelled = if (job != null && !job.isActive) {
                        resumeWith(Result.failure(job.getCancellationException()))
                        true
                    } else {
                        false
                    }
                    if (!cancelled) {
                        val savedContext = context
                        // The context's thread state is installed around the inner resume and
                        // restored even if that resume throws.
                        val oldValue = updateThreadContext(savedContext, countOrElement)
                        try {
                            continuation.resumeWith(result)
                        } finally {
                            restoreThreadContext(savedContext, oldValue)
                        }
                    }
                    // Run the queued unconfined tasks
                    while (eventLoop.processUnconfinedEvent()) {}
                } catch (e: Throwable) {
                    // Anything thrown by the resume or by the queued events goes to
                    // handleFatalException and is not rethrown.
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    } else {
        resumeWith(result)
    }
}
