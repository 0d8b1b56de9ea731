package app.core

/** A function object that knows its arity: Kotlin's own. */
typealias FunctionBase<R> = kotlin.jvm.internal.FunctionBase<R>
