package app.core

/**
 * The queue behind ConcurrentQueueHolder: it grows as needed, so it never hands on to a next
 * segment. tryAddLast answers 0 (added), 1 (full, go to [next]) or 2 (closed).
 */
class QueueSegment<E>(capacity: Int, singleConsumer: Boolean) {
    private val queue = ArrayDeque<E>(capacity)
    private var closed = false

    @Synchronized
    fun tryAddLast(element: E): Int {
        if (closed) return 2
        queue.addLast(element)
        return 0
    }

    fun next(): QueueSegment<E> = this

    /** Closes for adding; true once closed. */
    @Synchronized
    fun close(): Boolean {
        closed = true
        return true
    }

    val size: Int @Synchronized get() = queue.size

    /** The first element, or null when empty. */
    @Synchronized
    fun removeFirstOrNull(): Any? = queue.removeFirstOrNull()

    companion object {
        @JvmField val REMOVED = Symbol("REMOVED_TAG")
    }
}
