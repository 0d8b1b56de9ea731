package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine

/** Starts a block through the completion's dispatcher; it runs even if the job is already cancelled. */
object ContinuationKt {
    @Suppress("UNCHECKED_CAST")
    fun <R, T> startCoroutine(block: Function2<in R, in Continuation<in T>, out Any?>, receiver: R, completion: Continuation<in T>) =
        (block as suspend R.() -> T).startCoroutine(receiver, completion)
}
