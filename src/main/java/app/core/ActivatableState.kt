package app.core

/** An incomplete job state: active or not yet started, with the handlers it holds, if any. */
interface ActivatableState {
    val isActive: Boolean
    fun getHandler(): StateHandler?
}
