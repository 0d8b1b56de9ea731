package app.core

/** The sending side of a channel: kotlinx's SendChannel. */
typealias Sender<E> = kotlinx.coroutines.channels.SendChannel<E>
