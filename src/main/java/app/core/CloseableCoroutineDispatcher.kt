/*
 * A coroutine dispatcher that is also Closeable; Key finds one in a context's dispatcher slot by
 * safe cast.
 */
package app.core

import java.io.Closeable
import kotlinx.coroutines.CoroutineDispatcher

public abstract class CloseableCoroutineDispatcher : CoroutineDispatcher(), Closeable {

    companion object Key : AbstractKey<CoroutineDispatcher, CloseableCoroutineDispatcher>(CoroutineDispatcher, { element -> element as? CloseableCoroutineDispatcher })

}
