package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/** A scope coroutine whose block runs on another dispatcher; it joins its parent job on [initParentJob]. */
class DispatchedCoroutine<in T>(private val parentContext: CoroutineContext, uCont: Continuation<T>) :
    ScopeCoroutine<T>(parentContext, uCont, false) {
    fun initParentJob() = initParentJob(parentContext[Job])
}
