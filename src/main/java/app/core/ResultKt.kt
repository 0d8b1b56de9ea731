package app.core

internal fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Any other value, including null, returns normally.
 */
internal fun Any?.throwOnFailure(): Unit {
    if (this is Result.Failure) {
        throw exception
    }
}
