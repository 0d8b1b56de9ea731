package app.core

/** The job type that AttachableJob and ScopedJob name: kotlinx's Job. */
typealias Job = kotlinx.coroutines.Job
