package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineStart

/** Starts a block cancellably: it runs through the completion's dispatcher and not if its job is cancelled. */
object CancellableKt {
    @Suppress("UNCHECKED_CAST")
    fun <R, T> startCoroutineCancellable(block: Function2<in R, in Continuation<in T>, out Any?>, receiver: R, completion: Continuation<in T>) =
        CoroutineStart.DEFAULT(block as suspend R.() -> T, receiver, completion)
}
