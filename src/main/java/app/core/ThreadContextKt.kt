/*
 * Saves and restores thread-local values for the thread context elements of a coroutine context.
 * The state from updateThreadContext must later be passed to restoreThreadContext with the same
 * context. That state is a marker when there are no elements, the single element's own value when
 * there is one, or a ThreadState when there are more.
 */
package app.core

import kotlin.coroutines.CoroutineContext

private val countFold = CountAccumulator
private val findElementFold = FindElementAccumulator
private val saveElementFold: SaveElementFold = SaveElementFold
private val restoreElementFold: RestoreElementFold = RestoreElementFold

// Marks a context that holds no thread context elements
private val zeroMarker = Symbol("ZERO")

/**
 * The fold gives 0 with no elements, the lone element with one, and otherwise a count; for
 * example, an element followed by another gives 1 + 1 = 2.
 */
public fun countElements(context: CoroutineContext): Any = context.fold(initial = 0, countFold)!!

fun updateThreadContext(context: CoroutineContext, state: Any?): Any? {
    val countOrElement = state ?: countElements(context)
    return when {
        countOrElement === 0 -> zeroMarker
        countOrElement is Int -> context.fold(ThreadState(context, countOrElement), saveElementFold)
        else -> {
            @Suppress("UNCHECKED_CAST")
            (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}

public fun restoreThreadContext(context: CoroutineContext, state: Any?) {
    // Nothing was saved for a context without elements.
    if (state === zeroMarker) return
    if (state is ThreadState) {
        state.reset()
        context.fold(state, restoreElementFold)
    } else {
        @Suppress("UNCHECKED_CAST")
        (context.fold(null, findElementFold) as ThreadContextElement<Any?>).restoreThreadContext(context, state)
    }
}
