package app.core

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The delay used when the dispatcher has none: one daemon timer thread. */
object DefaultDelay : Delay {
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "DefaultDelay").apply { isDaemon = true } }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        timer.schedule({ continuation.resumeWith(Result.success(Unit)) }, timeMillis, TimeUnit.MILLISECONDS)
    }
}
