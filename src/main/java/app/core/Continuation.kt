/*
 * Declares a continuation that carries a coroutine context and resumes with a Result.
 */
package app.core

import kotlin.coroutines.CoroutineContext

public interface Continuation<in T> {
    public val context: CoroutineContext
    public fun resumeWith(result: Result<T>)
}
