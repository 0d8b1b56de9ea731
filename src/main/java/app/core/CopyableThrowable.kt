package app.core

/**
 * An interface implemented by exceptions that can be copied.
 */
internal interface CopyableThrowable<T> where T : Throwable, T : CopyableThrowable<T> {

    /**
     * Creates a copy of the [CopyableThrowable] this function is invoked on.
     */
    fun createCopy(): T?
}
