package app.core

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine that runs a block for the caller [uCont]: its outcome is handed back by [getResult]
 * when it is there by then, else it resumes [uCont] later.
 */
open class ScopeCoroutine<in T>(context: CoroutineContext, @JvmField val uCont: Continuation<T>, initParentJob: Boolean = true) :
    AbstractCoroutine<T>(context, initParentJob, true) {
    private val decision = AtomicReference<Any?>(UNDECIDED)

    override fun onCompleted(value: T) = resumeCaller(Result.success(value))

    override fun onCancelled(cause: Throwable, handled: Boolean) = resumeCaller(Result.failure(cause))

    private fun resumeCaller(result: Result<T>) {
        if (!decision.compareAndSet(UNDECIDED, result)) uCont.intercepted().resumeWith(result)
    }

    /** The outcome if it came already, else COROUTINE_SUSPENDED. */
    fun getResult(): Any? =
        if (decision.compareAndSet(UNDECIDED, SUSPENDED)) COROUTINE_SUSPENDED else (decision.get() as Result<*>).getOrThrow()

    private companion object {
        val UNDECIDED = Symbol("UNDECIDED")
        val SUSPENDED = Symbol("SUSPENDED")
    }
}

/** Runs [block] at once on this thread; returns its outcome, or COROUTINE_SUSPENDED while it (or a child) still runs. */
fun <T> startUndispatchedOrReturn(coroutine: ScopeCoroutine<T>, receiver: CoroutineScope, block: BiFunction<CoroutineScope, Continuation<T>, Any?>): Any? {
    val value = try {
        block.invoke(receiver, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (value !== COROUTINE_SUSPENDED) coroutine.resumeWith(value.toResult(coroutine))
    return coroutine.getResult()
}
