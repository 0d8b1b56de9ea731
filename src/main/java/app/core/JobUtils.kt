package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

fun attachChild(parent: Job? = null): ChildJob = ScopedJob(parent)

fun CoroutineContext.cancelJob(cancel: CancellationException? = null) {
    // Does nothing when the context holds no Job.
    this[Job]?.cancel(cancel)
}

/**
 * Throws the job's [CancellationException] if the [Job] in [context] is no longer active.
 */
fun ensureActiveContext(context: CoroutineContext): Unit {
    context[Job]?.ensureActive()
}

fun Job.ensureActive() {
    // Throws for any inactive job, including one that completed normally.
    if (!isActive) throw getCancellationException()
}
