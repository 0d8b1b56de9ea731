/*
 * An open subclass of BaseCoroutineLocal with no added members.
 */
package app.core

public open class CoroutineLocal : BaseCoroutineLocal()
