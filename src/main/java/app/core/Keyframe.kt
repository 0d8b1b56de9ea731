package app.core

/** One keyframe of an animation of T values. */
open class Keyframe<T>
