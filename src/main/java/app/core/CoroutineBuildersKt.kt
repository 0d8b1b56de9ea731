/*
 * Coroutine helpers that take the block as a BiFunction of scope and continuation. startCoroutine
 * builds a coroutine from the scope's context and starts it. withContext runs a block in a merged
 * context: it picks an undispatched or dispatched coroutine depending on whether the context or
 * its dispatcher changed.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext

/**
 * 启动协程
 */
public fun CoroutineScope.startCoroutine(context: CoroutineContext = EmptyCoroutineContext,
                                         start: CoroutineStart = CoroutineStart.DEFAULT,
                                         block: BiFunction<CoroutineScope, Continuation<Unit>, Any?>): Job {
    val newContext = newCoroutineContext(context)
    // A lazy start keeps the block inside the coroutine so that it can run later; otherwise the
    // block is passed directly to start.
    val coroutine = if (start.isLazy) LazyStandaloneCoroutine(newContext, block) else StandaloneCoroutine(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * 在指定上下文中执行代码块并返回结果
 */
public suspend fun <T> withContext(extraContext: CoroutineContext, block: BiFunction<CoroutineScope, Continuation<T>, Any?>): T {
    // If the block returns COROUTINE_SUSPENDED, the caller suspends; any other value is returned
    // at once.
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val context = uCont.context
        val newContext = context + extraContext
        // Checked before any branch, so a cancelled context fails before the block runs.
        ensureActiveContext(newContext)
        var result: Any? = null
        if (newContext === context) {
            // no change of context
            val coroutine = ScopeCoroutine(newContext, uCont)
            result = startUndispatchedOrReturn(coroutine, coroutine, block)
        } else if (newContext[ContinuationInterceptor] == context[ContinuationInterceptor]) {
            // same dispatcher, but different context
            val coroutine = UndispatchedCoroutine(newContext, uCont)
            // There are changes in the context, so this thread needs to be updated
            val oldValue = updateThreadContext(newContext, null)
            // The finally restores thread-local state even when the block throws.
            try {
                result = startUndispatchedOrReturn(coroutine, coroutine, block)
            } finally {
                restoreThreadContext(newContext, oldValue)
            }
        } else {
            // in a different dispatcher
            val coroutine = DispatchedCoroutine(newContext, uCont)
            // The child is tied to the parent job before starting, so cancelling the parent
            // reaches the block.
            coroutine.initParentJob()
            startCoroutineCancellable(block, coroutine, coroutine)
            // Either the suspension marker or a value that is already complete.
            result = coroutine.getResult()
        }
        result
    }
}
