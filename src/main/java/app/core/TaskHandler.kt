package app.core

/** The context a scheduled task runs in: its mode, and what to do after it. */
interface TaskHandler {
    val isExecuted: Int
    fun reset()
}
