package app.core

/** May run the initializer on several threads at once, but only the first value is kept. */
class SafePublicationLazy<T>(initializer: () -> T) : LazyValue<T>, Lazy<T> by lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
