package app.core

import kotlin.coroutines.CoroutineContext

/**
 * The previous values of a context's thread-context elements, saved in fold order by [append] and
 * read back in the same order through [value] after [reset].
 */
class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    private val values = arrayOfNulls<Any?>(n)
    private var i = 0

    fun append(value: Any?) {
        values[i++] = value
    }

    /** Each read returns the next saved value. */
    val value: Any? get() = values[i++]

    fun reset() {
        i = 0
    }
}
