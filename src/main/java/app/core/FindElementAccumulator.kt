/*
 * Folds a coroutine context down to its first thread context element, keeping earlier finds; the
 * result is null if there are none.
 */
package app.core

import kotlin.coroutines.CoroutineContext

object FindElementAccumulator : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {

	override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? =

		found ?: (element as? ThreadContextElement<*>)

}
