/*
 * Declares a minimal flow whose suspend collect feeds values to a FlowCollector.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

interface Flow<T> {
    suspend fun collect(collector: FlowCollector<in T>)
}
