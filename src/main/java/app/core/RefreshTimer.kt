package app.core

import android.os.Handler
import android.os.Looper

fun interface TickListener {
    /** count is 1 on the first tick. */
    fun onTick(count: Long)
}

/** Told of the timer's ticks, or of a pull to refresh. */
interface RefreshListener {
    fun onTick(count: Long) {}
    fun onRefresh(refreshLayout: RefreshContainer) {}
}

/**
 * Ticks on the main thread: first after delay, then every period ms; a period of 0 ticks once.
 * Scheduling again or stop() ends the earlier run.
 */
class RefreshTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    fun schedule(delay: Long, period: Long, listener: TickListener) {
        stop()
        var count = 0L
        task = object : Runnable {
            override fun run() {
                listener.onTick(++count)
                if (period > 0 && task === this) handler.postDelayed(this, period)
            }
        }.also { handler.postDelayed(it, delay) }
    }

    fun start(delay: Long, period: Long, listener: RefreshListener) = schedule(delay, period) { listener.onTick(it) }

    fun stop() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }
}
