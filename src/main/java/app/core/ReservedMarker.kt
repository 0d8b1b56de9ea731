/*
 * An open class with no members that other classes can extend.
 */
package app.core

open class ReservedMarker
