package a

import kotlinx.coroutines.flow.FlowCollector

interface v44<T> {
    /**
     * The collector may accept T or any supertype of T.
     */
    suspend fun collect(collector: FlowCollector<in T>)
}
