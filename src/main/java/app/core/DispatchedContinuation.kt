package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.Continuation as KContinuation

/**
 * Resumes [continuation] through [dispatcher]: a resumption that must be dispatched keeps its state
 * in [_state] and runs later as this Runnable, under the coroutine's thread context.
 */
class DispatchedContinuation<T>(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: KContinuation<T>
) : Continuation<T>, Runnable {
    @JvmField var _state: Any? = UNDEFINED
    /** 0 resumes whatever happens; 1 resumes with the job's cancellation when it is no longer active. */
    @JvmField var resumeMode = 0
    @JvmField val countOrElement: Any = countElements(continuation.context)

    override val context: CoroutineContext get() = continuation.context

    override fun resumeWith(result: Result<T>) {
        if (dispatcher.isDispatchNeeded(context)) {
            _state = result.toState()
            resumeMode = 0
            dispatcher.dispatch(context, this)
        } else {
            continuation.resumeWith(result)
        }
    }

    override fun run() {
        val state = _state
        _state = UNDEFINED
        val job = context[Job]
        val result = if (resumeMode == 1 && job != null && !job.isActive) Result.failure(job.getCancellationException())
        else state.toResult(continuation)
        val oldValue = updateThreadContext(context, countOrElement)
        try {
            continuation.resumeWith(result)
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    }

    fun handleFatalException(exception: Throwable, finallyException: Throwable?) {
        finallyException?.let(exception::addSuppressed)
        handleCoroutineException(context, WrappedError("Fatal exception in coroutines machinery for $this", exception))
    }
}
