package app.core

/** How a lazy value guards its initialisation: Kotlin's own modes. */
typealias LazyMode = LazyThreadSafetyMode
