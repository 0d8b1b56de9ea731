/*
 * Checks that launchCoroutine runs its block on the main looper's thread, and that the returned
 * job is complete once that looper has been idled.
 */
package app.core

import android.os.Looper
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutineLaunchTest {
    @Test
    fun launchRunsTheBlockOnTheMainLooper() {
        var ranOn: Thread? = null
        val job = launchCoroutine { ranOn = Thread.currentThread() }
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, ranOn)
        assertTrue(job.isCompleted)
    }
}
