package app.core

import kotlin.coroutines.CoroutineContext

object CountAccumulator : Function2<Any, CoroutineContext.Element, Any> {
    override fun invoke(result: Any, element: CoroutineContext.Element): Any =
        if (element is ThreadContextElement<*>) {
            // A non-Int result is the one element already seen, so the count becomes 2.
            val inCount = (result as? Int) ?: 1
            // A zero count is replaced by the single element itself
            if (inCount == 0) element else inCount + 1
        } else result

}
