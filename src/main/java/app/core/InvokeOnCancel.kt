/*
 * Adapts a plain lambda into a cancel handler and passes the possibly null cancellation cause
 * straight to it.
 */
package app.core

internal class InvokeOnCancel(
    @JvmField val handler: (Throwable?) -> Unit
) : CancelHandler() {
    override fun onCancellation(e: Throwable?) = handler(e)
    override fun toString() = "InvokeOnCancel[${handler.getSimpleName()}@$hash]"
}
