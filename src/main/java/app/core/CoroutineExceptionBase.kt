/*
 * Open subclass of CoroutineBase that adds no members of its own.
 */
package app.core

public open class CoroutineExceptionBase : CoroutineBase()
