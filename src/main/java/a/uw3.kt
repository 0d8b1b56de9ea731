package a

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public abstract class uw3(
    completion: Continuation<Any?>?
) : lw3(completion) {
    init {
        // Identity check: only the very EmptyCoroutineContext instance passes, otherwise construction throws.
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
