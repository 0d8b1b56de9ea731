package app.core

/** Told the cause when a child is cancelled; returns whether it handled it. */
interface CauseHandler {
    fun handle(cause: Throwable): Boolean
}
