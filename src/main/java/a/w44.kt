package a

/** The collector that v44 hands its values to: kotlinx's FlowCollector. */
typealias w44<T> = kotlinx.coroutines.flow.FlowCollector<T>
