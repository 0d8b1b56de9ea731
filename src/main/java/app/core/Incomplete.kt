package app.core

/** A job state that is not yet final, with its list. */
interface Incomplete {
    val list: Any?
}
