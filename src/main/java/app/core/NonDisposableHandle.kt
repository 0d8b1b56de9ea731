package app.core

import kotlinx.coroutines.DisposableHandle

/**
 * A disposable handle that does nothing. It is no-op on all operations.
 */
public object NonDisposableHandle : DisposableHandle, CauseHandler {
    override fun dispose() {}
    /**
     * Returns false, because this handle never handles a cause.
     */
    override fun handle(cause: Throwable) = false

    override fun toString(): String = "NonDisposableHandle"
}
