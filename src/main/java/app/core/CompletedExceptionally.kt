package app.core

import kotlin.coroutines.Continuation

/** The state of a coroutine that ended with [cause]. */
class CompletedExceptionally(@JvmField val cause: Throwable)

/** A result as a state: its value, or [CompletedExceptionally] for a failure. */
fun <T> Result<T>.toState(): Any? = fold({ it }, { CompletedExceptionally(it) })

/** A state back as the result to resume [continuation] with. */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.toResult(continuation: Continuation<T>): Result<T> =
    if (this is CompletedExceptionally) Result.failure(cause) else Result.success(this as T)
