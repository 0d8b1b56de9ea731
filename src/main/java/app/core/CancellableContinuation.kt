package app.core

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Job

/**
 * Resumes [delegate] once: with the first result, or, after [initCancellability], with the
 * cancellation cause when the job is cancelled first. [getResult] returns a result that came before
 * it, else suspends.
 */
class CancellableContinuation<T>(private val delegate: Continuation<T>, @JvmField val resumeMode: Int) : Continuation<T> {
    private val state = AtomicReference<Any?>(UNDECIDED)

    override val context: CoroutineContext get() = delegate.context

    fun initCancellability() {
        context[Job]?.invokeOnCompletion(onCancelling = true) { cause -> cause?.let { resumeWith(Result.failure(it)) } }
    }

    override fun resumeWith(result: Result<T>) {
        while (true) {
            when (state.get()) {
                UNDECIDED -> if (state.compareAndSet(UNDECIDED, result)) return
                SUSPENDED -> if (state.compareAndSet(SUSPENDED, RESUMED)) return delegate.resumeWith(result)
                else -> return // resumed already
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getResult(): Any? =
        if (state.compareAndSet(UNDECIDED, SUSPENDED)) COROUTINE_SUSPENDED else (state.get() as Result<T>).getOrThrow()

    private companion object {
        val UNDECIDED = Symbol("UNDECIDED")
        val SUSPENDED = Symbol("SUSPENDED")
        val RESUMED = Symbol("RESUMED")
    }
}
