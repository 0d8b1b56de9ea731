package app.core

/** Each thread's own [EventLoop]. */
object ThreadLocalEventLoop {
    private val loop = ThreadLocal.withInitial { EventLoop() }

    val eventLoop: EventLoop get() = loop.get()
}
