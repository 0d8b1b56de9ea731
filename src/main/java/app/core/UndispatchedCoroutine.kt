package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A scope coroutine whose block runs on the caller's thread in a changed context of the same dispatcher. */
class UndispatchedCoroutine<in T>(context: CoroutineContext, uCont: Continuation<T>) : ScopeCoroutine<T>(context, uCont)
