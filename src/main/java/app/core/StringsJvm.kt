/*
 * An open internal subclass of StringsCore that declares no members of its own.
 */
package app.core

internal open class StringsJVM : StringsCore()
