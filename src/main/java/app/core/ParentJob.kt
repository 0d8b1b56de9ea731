package app.core

/** A job that children attach to (kotlinx's own ParentJob can no longer be named). */
typealias ParentJob = kotlinx.coroutines.Job
