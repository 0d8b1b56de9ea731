package app.core

/** Base of LazyWrapper; it adds nothing. */
open class LazyBase
