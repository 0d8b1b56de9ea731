package app.core

/** Initialises once under a lock; other threads wait for the value. */
class SynchronizedLazy<T>(initializer: () -> T) : LazyValue<T>, Lazy<T> by lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
