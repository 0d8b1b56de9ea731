package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

public class CoroutineName
protected constructor() : AbstractCoroutineContextElement(Key) {
    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    companion object Key : CoroutineContext.Key<CoroutineName>

    /**
     * User-defined coroutine name.
     */
    public val name: String? = null

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "CoroutineName($name)"

    // Equality and hash use only name, so instances with the same name compare equal.
    override fun equals(other: Any?): Boolean = this === other || other is CoroutineName && name == other.name

    override fun hashCode(): Int {
        // A null name hashes to 0, matching equals.
        return name?.hashCode() ?: 0
    }
}
