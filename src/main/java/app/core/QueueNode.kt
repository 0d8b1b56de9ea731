package app.core

/** A queue whose kind is told by two flags. */
abstract class QueueNode<E> {
    abstract val isPersistent: Boolean
    abstract val isUnlimited: Boolean
}
