package app.core

import kotlinx.coroutines.Job

/**
 * A job that can be attached to a parent.
 */
public interface AttachableJob : Job {
    /**
     * Links this job under parent.
     */
    public fun attach(parent: ParentJob)
}
