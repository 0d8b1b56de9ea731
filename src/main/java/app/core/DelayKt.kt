/*
 * Suspends the caller for timeMillis using the Delay found in the context's interceptor, or
 * DefaultDelay otherwise. A value of zero or less returns at once.
 */
package app.core

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val cont = CancellableContinuation<Unit>(uCont.intercepted(), 1)
        cont.initCancellability()
        cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        cont.getResult()
    }
}

/**
 * An interceptor that does not implement Delay falls back to DefaultDelay.
 */
public val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
