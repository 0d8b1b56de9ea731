package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** A standalone coroutine created inactive; [block] runs when it is first started or joined. */
class LazyStandaloneCoroutine(
    parentContext: CoroutineContext,
    private val block: BiFunction<CoroutineScope, Continuation<Unit>, Any?>
) : StandaloneCoroutine(parentContext, false) {
    override fun onStart() {
        startCoroutineCancellable(block, this, this)
    }
}
