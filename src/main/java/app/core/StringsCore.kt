package app.core

/** Base of StringsJVM; it adds nothing. */
open class StringsCore
