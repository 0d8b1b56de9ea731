package app.core

import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** An interceptor chain that carries the exchange opening streams for its call. */
abstract class RealChain : Interceptor.Chain {
    abstract fun exchange(): Exchange

    /** Passes [request] on with the stream ([codec]) and [connection] that [exchange] opened. */
    abstract fun proceed(request: Request, exchange: Exchange, codec: Any?, connection: Connection?): Response
}
