/*
 * Lazily filters a sequence, keeping the items whose predicate result equals sendWhen: true keeps
 * matches and false keeps non-matches.
 */
package app.core

import java.util.NoSuchElementException

/**
 * Yields only the items of [sequence] for which [predicate] returns [sendWhen].
 */
class FilteringSequence<T>(
    private val sequence: Sequence<T>,
    private val sendWhen: Boolean,
    private val predicate: (T) -> Boolean,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iter = sequence.iterator()
        // nextState is -1 when nothing has been looked ahead, 1 when nextItem holds a pending
        // match, and 0 when the source is exhausted.
        var nextState: Int = -1
        var nextItem: T? = null

        fun calcNext() {
            while (iter.hasNext()) {
                val item = iter.next()
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun hasNext(): Boolean {
            // Only looks ahead, so repeated calls consume no further items until next resets the
            // state to -1.
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as T
            // Clearing nextItem drops the reference to the element just returned.
            nextItem = null
            nextState = -1
            return result
        }
    }
}
