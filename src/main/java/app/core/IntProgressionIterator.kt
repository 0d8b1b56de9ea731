/*
 * Yields ints from first toward last, adding step each time and stopping once the value equals
 * last. For example, 1, 5, 2 yields 1, 3, 5.
 */
package app.core

import java.util.NoSuchElementException

/** Iterates the ints from first to last, moving by step. */
class IntProgressionIterator(first: Int, last: Int, val step: Int) : IntIterator() {
    private val last = last
    private var hasNextFlag = if (step > 0) first <= last else first >= last
    private var next = if (hasNextFlag) first else last

    override fun hasNext(): Boolean = hasNextFlag

    override fun nextInt(): Int {
        val value = next
        // In an empty range, next starts at last with the flag already false, so the first nextInt
        // throws.
        if (value == last) {
            if (!hasNextFlag) throw NoSuchElementException()
            hasNextFlag = false
        } else {
            next += step
        }
        return value
    }
}
