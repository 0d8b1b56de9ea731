/*
 * A state with no handler, whose activity is fixed at construction, printed as Active or New.
 */
package app.core

internal class EmptyState(val active: Boolean) : ActivatableState {
    override val isActive: Boolean get() = active

    override fun getHandler(): StateHandler? = null
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
