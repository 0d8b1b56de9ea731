/*
 * Declares a five-parameter function type that extends Marker with its result.
 */
package app.core

interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : Marker<R> {
}
