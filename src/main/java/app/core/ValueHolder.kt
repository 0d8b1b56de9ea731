/*
 * Wraps one nullable value, exposed to Java as a plain field.
 */
package app.core

class ValueHolder(@JvmField val value: Any?)
