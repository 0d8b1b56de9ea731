/*
 * A NullPointerException subtype left open for extension; it adds no members.
 */
package app.core

public open class NullValueException : NullPointerException()
