package app.core

/** A handle whose dispose() releases what it holds: kotlinx's DisposableHandle. */
typealias Disposable = kotlinx.coroutines.DisposableHandle
