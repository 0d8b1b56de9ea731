/*
 * Picks how startCoroutine runs a block with its receiver and completion: DEFAULT goes to
 * CancellableKt, ATOMIC to ContinuationKt, UNDISPATCHED to UndispatchedKt.
 */
package app.core

import kotlin.coroutines.Continuation

public enum class CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    /**
     * The when covers every constant, so a new constant needs a branch here.
     */
    public fun <R, T> startCoroutine(block: Function2<in R, in Continuation<in T>, out Any?>, receiver: R, completion: Continuation<in T>): Unit =
        when (this) {
            DEFAULT -> CancellableKt.startCoroutineCancellable(block, receiver, completion)
            ATOMIC -> ContinuationKt.startCoroutine(block, receiver, completion)
            UNDISPATCHED -> UndispatchedKt.startCoroutineUndispatched(block, receiver, completion)
            // LAZY starts nothing here.
            LAZY -> Unit
        }

    /**
     * LAZY is the only mode for which this returns true.
     */
    public fun isLazy(): Boolean = this === LAZY
}
