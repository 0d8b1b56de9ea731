package app.core

import kotlin.coroutines.CoroutineContext

/**
 * Key that is also matched by the topmost key of its base key chain;
 * [tryCast] narrows an element to [E].
 */
public abstract class AbstractKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : kotlin.coroutines.AbstractCoroutineContextKey<B, E>(baseKey, safeCast) {
    /**
     * Keys built on another AbstractKey share its root key, so isSubKey matches the root of the
     * whole chain.
     */
    private val topKey: CoroutineContext.Key<*> = if (baseKey is AbstractKey<*, *>) baseKey.topKey else baseKey
    public fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topKey === key
    public fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
