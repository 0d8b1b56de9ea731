package app.core

/** The handlers an incomplete job state holds. */
open class StateHandler
