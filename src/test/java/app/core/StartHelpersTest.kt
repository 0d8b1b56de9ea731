/*
 * Checks coroutine start helpers: a restricted continuation that accepts only an empty context,
 * each CoroutineStart mode running a block with a receiver, and a hand-written Flow collected
 * through a FlowCollector.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CancellationException

class StartHelpersTest {
    private class Restricted(completion: Continuation<Any?>?) : RestrictedContinuationImpl(completion) {
        override fun resumeWith(result: Result<Any?>) {}
    }

    @Test
    fun restrictedContinuationRefusesANonEmptyContext() {
        // A completion with EmptyCoroutineContext is accepted, and its context is reused. A
        // completion with any dispatcher makes construction throw with this message.
        assertSame(EmptyCoroutineContext, Restricted(Continuation(EmptyCoroutineContext) {}).context)
        val e = assertThrows(IllegalArgumentException::class.java) { Restricted(Continuation(Dispatchers.Default) {}) }
        assertEquals("Coroutines with restricted suspension must have EmptyCoroutineContext", e.message)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun startsTheBlockInEachMode() {
        val block: suspend String.() -> Int = { length }
        // a cancelled job: DEFAULT gives up on it, ATOMIC and UNDISPATCHED run all the same, LAZY starts nothing
        val context = Dispatchers.Unconfined + Job().apply { cancel() }
        val results = CoroutineStart.values().map { mode ->
            var result: Result<Int>? = null
            // The block is cast to its underlying two-argument function so it can start with the
            // receiver "abcd". The result stays null when nothing resumes the continuation.
            mode.startCoroutine(block as Function2<String, Continuation<Int>, Any?>, "abcd", Continuation<Int>(context) { result = it })
            result
        }
        assertTrue(results[0]!!.exceptionOrNull() is CancellationException)
        // Modes are listed in declaration order. Index 1 is the one that never starts, and it is
        // also the only one where isLazy is true.
        assertEquals(listOf(null, Result.success(4), Result.success(4)), results.drop(1))
        assertEquals(listOf(false, true, false, false), CoroutineStart.values().map { it.isLazy() })
    }

    @Test
    fun collectsWhatItEmits() = runBlocking {
        val flow = object : Flow<Int> {
            override suspend fun collect(collector: FlowCollector<in Int>) {
                collector.emit(1)
                collector.emit(2)
            }
        }
        val got = mutableListOf<Int>()
        // Values arrive in emit order because collect calls the collector inline.
        flow.collect(FlowCollector { got += it })
        assertEquals(listOf(1, 2), got)
    }
}
