package a

import kotlin.coroutines.Continuation

/**
 * Base of a continuation that completes into [completion] (the standard library's own base class is
 * internal there).
 */
abstract class lw3(val completion: Continuation<Any?>?) : Continuation<Any?>
