package app.core

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.AbstractCoroutine

/**
 * A job, created active or not, that a parent is attached to with initParentJob. kotlinx's own
 * JobSupport can't be named (deprecated at error level), so this rests on its public subclass.
 */
open class JobSupport(active: Boolean) : AbstractCoroutine<Unit>(EmptyCoroutineContext, false, active) {
    /** kotlinx keeps a job's state internal: nothing of it is visible here. */
    val state: Any? get() = null

    /** Whether cancelling completes the job at once; kotlinx decides that internally. */
    open fun getOnCancelComplete(): Boolean = false
}
