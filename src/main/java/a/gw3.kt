package a

/** The coroutine context type: Kotlin's own. */
typealias gw3 = kotlin.coroutines.CoroutineContext
