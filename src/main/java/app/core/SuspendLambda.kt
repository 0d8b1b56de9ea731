/*
 * Base for suspend lambdas that double as continuations; a null completion marks an uncalled
 * lambda object, which toString then renders in lambda form rather than as a continuation.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {

    constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
