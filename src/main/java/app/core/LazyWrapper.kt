/*
 * An open class that extends LazyBase and adds nothing of its own.
 */
package app.core

open class LazyWrapper : LazyBase()
