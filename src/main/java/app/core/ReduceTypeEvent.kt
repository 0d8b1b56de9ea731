package app.core

/** The reduce-type event; a trigger names where it came from (e.g. "reduce_type_activity") and is logged. */
class ReduceTypeEvent {
    fun trigger(type: String) = Logger.log("ReduceTypeEvent", type)
}
