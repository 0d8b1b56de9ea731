package a

public abstract class uw3(
    completion: dw3<Any?>?
) : lw3(completion) {
    init {
        // Identity check: only the very hw3 instance passes, otherwise construction throws.
        require(completion == null || completion.context === hw3) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: gw3
        get() = hw3
}
