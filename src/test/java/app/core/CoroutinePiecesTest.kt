/*
 * Tests the app.core coroutine helpers. These cover thread-context folding with countElements,
 * updateThreadContext and restoreThreadContext, attachChild, delay, undispatched and dispatched
 * continuations, startCoroutine, withContext taking a BiFunction block, and the key of
 * CloseableCoroutineDispatcher. Element logs every update and restore so the order can be checked.
 * `block` adapts a plain lambda to the BiFunction form these helpers take.
 */
package app.core

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutinePiecesTest {
    /**
     * A data class, so elements with different n have different keys and both stay in one context.
     * An equal n would replace the earlier element.
     */
    private data class Key(val n: Int) : CoroutineContext.Key<Element>

    /** Logs each update and restore; the previous state is "old<n>". */
    private class Element(val n: Int, val log: MutableList<String>) : ThreadContextElement<String> {
        override val key = Key(n)
        override fun updateThreadContext(context: CoroutineContext) = "old$n".also { log += "up$n" }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
            log += "re$n:$oldState"
        }
    }

    /**
     * Returns the body's value directly and never COROUTINE_SUSPENDED, so the block always
     * completes at once.
     */
    private fun <T> block(body: (CoroutineScope) -> T) = object : BiFunction<CoroutineScope, Continuation<T>, Any?> {
        override fun invoke(first: CoroutineScope, second: Continuation<T>): Any? = body(first)
    }

    @Test
    fun threadContextFoldsCountFindAndRestoreInOrder() {
        val log = mutableListOf<String>()
        val one = Element(1, log)
        val both = one + Element(2, log)
        assertEquals(0, countElements(EmptyCoroutineContext))
        // countElements gives 0 for an empty context and the element itself when the context holds
        // exactly one. It gives a count when there are more.
        assertSame(one, countElements(one + Dispatchers.Default))
        assertEquals(2, countElements(both))
        restoreThreadContext(one + Dispatchers.Default, updateThreadContext(one + Dispatchers.Default, null))
        restoreThreadContext(both, updateThreadContext(both, null))
        // Restores run in the same order as the updates (re1 before re2), and each restore
        // receives the "old<n>" state its update returned.
        assertEquals(listOf("up1", "re1:old1", "up1", "up2", "re1:old1", "re2:old2"), log)
        // An empty context yields a state that prints as "<ZERO>".
        assertEquals("<ZERO>", updateThreadContext(EmptyCoroutineContext, null).toString())
    }

    @Test
    fun anAttachedChildIsActiveUntilItOrItsParentIsCancelled() {
        // With no parent, the child stays active until it is cancelled itself. Below, cancelling
        // the parent also ends an attached child.
        val child = attachChild()
        assertTrue(child.isActive)
        child.cancel()
        assertFalse(child.isActive)
        val parent = kotlinx.coroutines.Job()
        val attached = attachChild(parent)
        parent.cancel()
        assertFalse(attached.isActive)
    }

    @Test
    fun delayWaitsAndIsCancellable() = runBlocking {
        val start = System.nanoTime()
        delay(0)
        // delay(0) must return within 50 ms, and delay(100) must wait at least 100 ms.
        assertTrue(System.nanoTime() - start < 50_000_000)
        delay(100)
        assertTrue(System.nanoTime() - start >= 100_000_000)
        val sleeper = launch { delay(60_000) }
        // yield lets the sleeper start its delay first. Cancelling it then makes join return
        // within the 1 s timeout instead of 60 s.
        yield()
        sleeper.cancel()
        withTimeout(1_000) { sleeper.join() }
    }

    @Test
    fun resumesUndispatchedAndCancellably() {
        val log = mutableListOf<String>()
        val got = mutableListOf<Any?>()
        // resumeUndispatched runs the continuation on the calling thread and wraps it in Element
        // 1's update and restore.
        UndispatchedContinuation(EmptyCoroutineContext, Continuation<Int>(Element(1, log)) { got += it.getOrNull() }).resumeUndispatched(5)
        assertEquals(listOf("up1", "re1:old1"), log)
        DispatchedContinuation(Dispatchers.Unconfined, Continuation<Int>(Dispatchers.Unconfined) { got += it.getOrNull() })
            .resumeCancellable(Result.success(4))
        val cancelled = Dispatchers.Unconfined + kotlinx.coroutines.Job().apply { cancel() }
        // The job in this context is already cancelled, so the continuation receives a
        // JobCancellationException instead of 3.
        DispatchedContinuation(Dispatchers.Unconfined, Continuation<Int>(cancelled) { got += it.exceptionOrNull()?.javaClass?.simpleName })
            .resumeCancellable(Result.success(3))
        val done = CountDownLatch(1)
        // Default resumes on one of its worker threads. The latch waits up to 5 s for that resume.
        DispatchedContinuation(Dispatchers.Default, Continuation<Int>(Dispatchers.Default) { got += Thread.currentThread().name; done.countDown() })
            .resumeCancellable(Result.success(6))
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // The first three results were recorded on the calling thread, in call order.
        assertEquals(listOf(5, 4, "JobCancellationException"), got.take(3))
        assertTrue(got[3].toString().startsWith("DefaultDispatcher"))
    }

    @Test
    fun startsCoroutinesAndRunsBlocksInOtherContexts() = runBlocking {
        val ran = mutableListOf<String>()
        val eager = startCoroutine(block = block { ran += "eager" })
        val lazy = startCoroutine(start = CoroutineStart.LAZY, block = block { ran += "lazy" })
        eager.join()
        assertEquals(listOf("eager"), ran)
        // A LAZY start leaves the coroutine inactive until join starts it.
        assertFalse(lazy.isActive)
        lazy.join()
        assertEquals(listOf("eager", "lazy"), ran)

        assertEquals(7, withContext(EmptyCoroutineContext, block { 7 }))
        // Suspends and then resumes with 8 from another thread. withContext must wait for that
        // resume.
        val later = object : BiFunction<CoroutineScope, Continuation<Int>, Any?> {
            override fun invoke(first: CoroutineScope, second: Continuation<Int>): Any? {
                thread { second.resumeWith(Result.success(8)) }
                return COROUTINE_SUSPENDED
            }
        }
        assertEquals(8, withContext(EmptyCoroutineContext, later))
        val name = kotlinx.coroutines.CoroutineName("n")
        // An element passed to withContext can be seen through the block's scope.
        assertEquals("n", withContext(name, block { it.coroutineContext[kotlinx.coroutines.CoroutineName]?.name }))
        assertTrue(withContext(Dispatchers.Default, block { Thread.currentThread().name }).startsWith("DefaultDispatcher"))
    }

    @Test
    fun closeableDispatcherIsFoundByItsKey() {
        val dispatcher = object : CloseableCoroutineDispatcher() {
            // Runs each block inline on the calling thread.
            override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
            override fun close() {}
        }
        assertSame(dispatcher, (EmptyCoroutineContext + dispatcher)[CloseableCoroutineDispatcher])
        // Unconfined is not a CloseableCoroutineDispatcher, so the lookup by that key finds
        // nothing.
        assertNull(Dispatchers.Unconfined[CloseableCoroutineDispatcher])
    }
}
