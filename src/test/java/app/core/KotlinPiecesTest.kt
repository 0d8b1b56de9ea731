/*
 * Exercises four small Kotlin pieces, each test with its own objects: a closable queue, a sequence
 * that keeps or drops the matches of a predicate depending on a flag, an int progression iterator,
 * and String.drop.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class KotlinPiecesTest {
    @Test
    fun concurrentQueueHolderRefusesAfterClose() {
        val queue = ConcurrentQueueHolder<String>(singleConsumer = false)
        assertEquals(listOf(true, true), listOf(queue.addLast("a"), queue.addLast("b")))
        assertEquals(2, queue.size)
        assertEquals("a", queue.removeFirst())
        // After close, addLast refuses with false. Items already queued can still be removed, and
        // null then signals that the queue is empty.
        queue.close()
        assertFalse(queue.addLast("c"))
        assertEquals("b", queue.removeFirst())
        assertNull(queue.removeFirst())
    }

    @Test
    fun filteringSequenceKeepsOrDropsTheMatches() {
        assertEquals(listOf(2, 4), FilteringSequence(sequenceOf(1, 2, 3, 4), true) { it % 2 == 0 }.toList())
        val odd = FilteringSequence(sequenceOf(1, 2, 3, 4), false) { it % 2 == 0 }.iterator()
        assertEquals(listOf(1, 3), listOf(odd.next(), odd.next()))
        assertThrows(NoSuchElementException::class.java) { odd.next() }
    }

    @Test
    fun intProgressionIteratorStepsToTheLast() {
        // Going from 1 to 10 by 3 gives 1, 4, 7, 10, with the last value landing exactly on 10. A
        // start above the end gives nothing at all.
        val steps = IntProgressionIterator(1, 10, 3)
        assertEquals(listOf(1, 4, 7, 10), steps.asSequence().toList())
        assertThrows(NoSuchElementException::class.java) { steps.nextInt() }
        assertFalse(IntProgressionIterator(5, 1, 1).hasNext())
    }

    @Test
    fun dropSkipsLeadingCharacters() {
        assertEquals("bc", "abc".drop(1))
        assertEquals("", "abc".drop(5))
        // A negative count throws instead of being treated as zero.
        assertThrows(IllegalArgumentException::class.java) { "abc".drop(-1) }
    }
}
