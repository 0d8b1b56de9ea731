package a

import kotlinx.coroutines.CoroutineStart

/** Starts a block at once on the calling thread, up to its first suspension. */
object j64 {
    @Suppress("UNCHECKED_CAST")
    fun <R, T> a(block: rx3<in R, in dw3<in T>, out Any?>, receiver: R, completion: dw3<in T>) =
        CoroutineStart.UNDISPATCHED(block as suspend R.() -> T, receiver, completion)
}
