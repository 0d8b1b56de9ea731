/*
 * A fold step that restores each thread context element from the shared ThreadState, then passes
 * that same state along unchanged.
 */
package app.core

import kotlin.coroutines.CoroutineContext

object RestoreElementFold : Function2<ThreadState, CoroutineContext.Element, ThreadState> {

	override fun invoke(p1: ThreadState, element: CoroutineContext.Element): ThreadState {

		@Suppress("UNCHECKED_CAST")
		if (element is ThreadContextElement<*>) (element as ThreadContextElement<Any?>).restoreThreadContext(p1.context, p1.value)

		return p1
	}
}
