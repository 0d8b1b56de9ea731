package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.handleCoroutineException

/** A coroutine that returns nothing to anyone: its failure goes to the context's exception handler. */
open class StandaloneCoroutine(parentContext: CoroutineContext, active: Boolean) :
    AbstractCoroutine<Unit>(parentContext, true, active) {
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }

    fun start(start: CoroutineStart, receiver: CoroutineScope, block: BiFunction<CoroutineScope, Continuation<Unit>, Any?>) =
        start(start, receiver, block.asSuspend())
}

/** A block in its compiled form (it returns its value or suspends and resumes the continuation later) as a suspend function. */
fun <T> BiFunction<CoroutineScope, Continuation<T>, Any?>.asSuspend(): suspend CoroutineScope.() -> T =
    { suspendCoroutineUninterceptedOrReturn { this@asSuspend.invoke(this, it) } }

/** Starts [block] on [receiver] through the completion's dispatcher, unless its job is cancelled first. */
fun <T> startCoroutineCancellable(block: BiFunction<CoroutineScope, Continuation<T>, Any?>, receiver: CoroutineScope, completion: Continuation<T>) =
    CoroutineStart.DEFAULT(block.asSuspend(), receiver, completion)
