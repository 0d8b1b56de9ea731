package app.core

/** The type of the value a ValueHolder holds: any value. */
typealias ValueType = Any
