package app.core

import kotlin.coroutines.Continuation

/** A continuation that completes into [completion] (the standard library's own is internal there). */
abstract class ContinuationImpl(val completion: Continuation<Any?>?) : Continuation<Any?>
