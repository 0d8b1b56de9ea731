package app.core

import kotlin.coroutines.CoroutineContext

/**
 * Each update returns a state that must be passed back to restoreThreadContext.
 */
public interface ThreadContextElement<S> : CoroutineContext.Element {
    /**
     * Updates the thread context for the given coroutine context and returns the previous state.
     */
    fun updateThreadContext(context: CoroutineContext): S

    /**
     * Restores the thread context to the given previous state.
     */
    fun restoreThreadContext(context: CoroutineContext, oldState: S)
}
