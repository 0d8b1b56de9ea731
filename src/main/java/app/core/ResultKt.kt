/*
 * Wraps a throwable as a failed Result and rethrows a failed Result's exception.
 */
package app.core

internal fun createFailure(exception: Throwable): Any = Result.failure<Any?>(exception)

internal fun Any?.throwOnFailure(): Unit {
    if (this is Result<*> && isFailure) {
        throw exceptionOrNull()!!
    }
}
