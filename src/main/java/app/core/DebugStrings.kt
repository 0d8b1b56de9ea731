package app.core

/** The simple name of this object's class, for debug strings. */
fun Any.getSimpleName(): String = this::class.java.simpleName

/** This object's identity hash in hex, for debug strings. */
val Any.hash: String get() = Integer.toHexString(System.identityHashCode(this))
