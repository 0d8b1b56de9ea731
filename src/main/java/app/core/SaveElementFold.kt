/*
 * A fold step that updates each thread context element and appends the returned value to the
 * shared ThreadState, then returns that state.
 */
package app.core

import kotlin.coroutines.CoroutineContext

object SaveElementFold : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
	override fun invoke(p1: ThreadState, element: CoroutineContext.Element): ThreadState {

		@Suppress("UNCHECKED_CAST")
		if (element is ThreadContextElement<*>) p1.append((element as ThreadContextElement<Any?>).updateThreadContext(p1.context))
		return p1
	}

}
