package app.core

import kotlinx.coroutines.Job

/**
 * A [JobSupport] created active, attached to the given parent, whose [handlesException]
 * result is computed once at construction from its parent chain; [isActive] follows the job.
 */
open class ScopedJob(
    parent: Job?
) : JobSupport(true), ChildJob {

    init {
        initParentJob(parent)
    }

    /**
     * This initializer runs after the init block above, so the parent is already attached when the
     * chain is walked.
     */
    private val scoped = hasOnlyScopedParents()

    /**
     * Fixed at construction and never updated as parents change state.
     */
    val handlesException: Boolean get() = scoped

    // walks up the parent chain until a parent reports isActive; false if the chain ends first
    private fun hasOnlyScopedParents(): Boolean {
        var job = (state as? Incomplete)?.list as JobSupport? ?: return false
        while (!job.isActive) {
            job = (job.state as? Incomplete)?.list as JobSupport? ?: return false
        }
        return true
    }

    public override fun getOnCancelComplete(): Boolean = true
}
