package app.core

/** Base of CoroutineLocal; it adds nothing. */
open class BaseCoroutineLocal
