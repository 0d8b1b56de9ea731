/*
 * A base continuation for restricted suspension: the constructor rejects any completion whose
 * context is not EmptyCoroutineContext, and its own context is always EmptyCoroutineContext, so no
 * dispatcher or Job element is present.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public abstract class RestrictedContinuationImpl(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    init {
        // Identity check: only the very EmptyCoroutineContext instance passes, otherwise construction throws.
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
