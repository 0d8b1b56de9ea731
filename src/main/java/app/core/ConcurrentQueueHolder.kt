/*
 * A lock-free queue built as a chain of segments, each starting with capacity 8. Threads read the
 * current segment from _cur. When a segment is full, closed or drained, any thread moves _cur to
 * the next segment with a compare-and-set and then retries.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public open class ConcurrentQueueHolder<E>(singleConsumer: Boolean) {

    companion object {

        @JvmField
        val UPDATER = AtomicReferenceFieldUpdater.newUpdater(ConcurrentQueueHolder::class.java, Any::class.java, "_cur")

    }

    @JvmField
    @Volatile
    var _cur: Any = QueueSegment<E>(8, singleConsumer = singleConsumer)

    fun addLast(element: E): Boolean {
        while (true) {
            val cur = _cur as QueueSegment<E>
            val result = cur.tryAddLast(element)
            when {
                result == 0 -> return true
                // Result 1 means this segment takes no more elements. If the CAS fails, another
                // thread has already moved _cur on, and the loop simply retries.
                result == 1 -> {
                    UPDATER.compareAndSet(this, cur, cur.next())
                }
                // Result 2 means the queue is closed, so the element is rejected.
                result == 2 -> return false
                else -> {
                    // Retry on any other result
                }
            }
        }
    }

    fun close() {
        while (true) {
            val cur = _cur as QueueSegment<E>
            if (cur.close()) return
            UPDATER.compareAndSet(this, cur, cur.next())
        }
    }

    val size: Int
        get() = (_cur as QueueSegment<E>).size

    fun removeFirst(): E {
        while (true) {
            val cur = _cur as QueueSegment<E>
            val e = cur.removeFirstOrNull()
            // REMOVED means this segment is used up, so the loop moves to the next one. Any other
            // value, null included, is returned as it is.
            if (e !== QueueSegment.REMOVED) {
                return e as E
            }
            UPDATER.compareAndSet(this, cur, cur.next())
        }
    }

}
