package app.core

/** Initialises once without any locking; for one thread only. */
class UnsafeLazy<T>(initializer: () -> T) : LazyValue<T>, Lazy<T> by lazy(LazyThreadSafetyMode.NONE, initializer)
