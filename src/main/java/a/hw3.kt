package a

/** The empty coroutine context (also usable as the value, as uw3 does). */
typealias hw3 = kotlin.coroutines.EmptyCoroutineContext
