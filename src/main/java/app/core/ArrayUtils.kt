package app.core

import java.util.Arrays
import java.util.Collections

/**
 * Returns this array as an `Array<Any?>`, copying it unless [isVarargs] is set and it already is an `Object[]`.
 */
fun <T> Array<out T>.copyToArrayOfAny(isVarargs: Boolean): Array<Any?> {
    // Checks the exact class, so a String[] is still copied and the result accepts any element.
    return if (isVarargs && this.javaClass == Array<Any?>::class.java)
        this as Array<Any?>
    else
        Arrays.copyOf(this, size, Array<Any?>::class.java)
}

/**
 * Returns an immutable list containing only the given [element].
 */
fun <T> listOf(element: T): List<T> = Collections.singletonList(element)
