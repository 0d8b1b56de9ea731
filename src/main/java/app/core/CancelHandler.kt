package app.core

/** Called once when a continuation is cancelled, with the cause (null when there is none). */
abstract class CancelHandler {
    abstract fun onCancellation(e: Throwable?)
}
