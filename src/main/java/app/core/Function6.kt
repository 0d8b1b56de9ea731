/*
 * Typed marker for functions of six parameters returning R.
 */
package app.core

interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R> : Marker<R>
