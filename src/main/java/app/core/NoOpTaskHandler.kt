/*
 * A TaskHandler that never executes: isExecuted always returns 0.
 */
package app.core

object NoOpTaskHandler : TaskHandler {

    const val NONE = 0

    override val isExecuted: Int
        get() = NONE

    override fun reset() {

    }

}
