/*
 * A mutable slot holding an integer index and a nullable Element entry.
 */
package app.core

interface PageSlot {
    var index: Int
    var entry: Element<*>?
}
