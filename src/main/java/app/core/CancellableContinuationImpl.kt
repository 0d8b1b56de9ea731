package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A continuation in [context] that resumes [continuation] in place with a state. */
open class CancellableContinuationImpl<in T>(
    override val context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : Continuation<T> {
    open fun resumeUndispatched(state: Any?) = continuation.resumeWith(state.toResult(continuation))

    override fun resumeWith(result: Result<T>) = resumeUndispatched(result.toState())
}
