/*
 * Declares a receiver that accepts values one at a time by suspending.
 */
package app.core

interface FlowCollector<in T> {

    suspend fun emit(value: T)
}
