package app.core

/** The receiving side of a channel: kotlinx's ReceiveChannel. */
typealias Receiver<E> = kotlinx.coroutines.channels.ReceiveChannel<E>
