package app.core

/** Base of CoroutineExceptionBase; it adds nothing. */
open class CoroutineBase
