package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineStart

/** Starts a block at once on the calling thread, up to its first suspension. */
object UndispatchedKt {
    @Suppress("UNCHECKED_CAST")
    fun <R, T> startCoroutineUndispatched(block: Function2<in R, in Continuation<in T>, out Any?>, receiver: R, completion: Continuation<in T>) =
        CoroutineStart.UNDISPATCHED(block as suspend R.() -> T, receiver, completion)
}
