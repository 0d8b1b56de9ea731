package app.core

import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/** Finds a connection for a call and opens a stream (a codec) on it. */
abstract class Exchange {
    abstract fun find(client: OkHttpClient, chain: Interceptor.Chain, doExtensiveHealthChecks: Boolean): Any?

    abstract fun connection(): Connection?
}
