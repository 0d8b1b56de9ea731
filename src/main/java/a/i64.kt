package a

import kotlinx.coroutines.CoroutineStart

/** Starts a block cancellably: it runs through the completion's dispatcher and not if its job is cancelled. */
object i64 {
    @Suppress("UNCHECKED_CAST")
    fun <R, T> b(block: rx3<in R, in dw3<in T>, out Any?>, receiver: R, completion: dw3<in T>) =
        CoroutineStart.DEFAULT(block as suspend R.() -> T, receiver, completion)
}
