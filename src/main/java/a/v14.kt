package a

import kotlin.coroutines.Continuation

public enum class v14 {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    public fun <R, T> startCoroutine(rx: Function2<in R, in Continuation<in T>, out Any?>, o: R, dw: Continuation<in T>): Unit =
        when (this) {
            DEFAULT -> i64.b(rx, o, dw)
            ATOMIC -> fw3.a(rx, o, dw)
            UNDISPATCHED -> j64.a(rx, o, dw)
            // LAZY starts nothing here.
            LAZY -> Unit
        }

    /**
     * LAZY is the only mode for which this returns true.
     */
    public fun isLazy(): Boolean = this === LAZY
}
