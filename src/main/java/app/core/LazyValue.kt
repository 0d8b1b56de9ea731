package app.core

/** A value computed on first use and kept. */
interface LazyValue<out T> : Lazy<T>
