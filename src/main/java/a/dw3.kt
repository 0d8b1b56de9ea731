package a

/** The continuation that uw3 and v14 take: Kotlin's own. */
typealias dw3<T> = kotlin.coroutines.Continuation<T>
