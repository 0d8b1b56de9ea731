package a

import kotlin.coroutines.startCoroutine

/** Starts a block through the completion's dispatcher; it runs even if the job is already cancelled. */
object fw3 {
    @Suppress("UNCHECKED_CAST")
    fun <R, T> a(block: rx3<in R, in dw3<in T>, out Any?>, receiver: R, completion: dw3<in T>) =
        (block as suspend R.() -> T).startCoroutine(receiver, completion)
}
