package app.core

/** An animation over [keyframes] of K values that yields A values. */
abstract class KeyframeAnimation<K, A>(@JvmField val keyframes: List<Keyframe<K>>)
