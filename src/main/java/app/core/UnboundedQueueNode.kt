package app.core

/**
 * Queue node whose persistent and unlimited flags are always true.
 */
public open class UnboundedQueueNode<E> constructor(): QueueNode<E>() {

    final override val isPersistent: Boolean get() = true

    final override val isUnlimited: Boolean get() = true
}
