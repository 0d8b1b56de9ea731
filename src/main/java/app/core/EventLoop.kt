package app.core

/**
 * A thread's queue of unconfined resumptions: while one runs in place, the ones it starts wait here
 * instead of nesting on the stack.
 */
class EventLoop {
    private var unconfinedUses = 0
    private val queue = ArrayDeque<Runnable>()

    val isUnconfinedLoopActive: Boolean get() = unconfinedUses > 0

    fun incrementUseCount(unconfined: Boolean) {
        if (unconfined) unconfinedUses++
    }

    fun decrementUseCount(unconfined: Boolean) {
        if (unconfined) unconfinedUses--
    }

    fun dispatchUnconfined(task: Runnable) = queue.addLast(task)

    /** Runs the next queued task; false when there is none. */
    fun processUnconfinedEvent(): Boolean {
        val task = queue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }
}
