/*
 * Walks a first launch from SplashActivity to MainActivity. It grants two permissions, waits for
 * the login token and starts the splash, which should open AgreementGuideAlert. Clicking agree
 * there and returning RESULT_OK to the splash stores the agreement flag. Six seconds of looper
 * time then let the splash start MainActivity, whose list is waited on until the backend's rows
 * fill it.
 */
package com.alvaza.chargebao

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.PreferenceHelper
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.AgreementGuideAlert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @Test
    fun agreeingOnFirstLaunchReachesMainWithTheWelfarePage() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the splash is built, so its setup already finds both permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Backend.token()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // nextStartedActivity removes and returns the oldest intent the app started.
        val guide = shadowOf(app).nextStartedActivity
        assertEquals(AgreementGuideAlert::class.java.name, guide.component!!.className)
        val alert = Robolectric.buildActivity(AgreementGuideAlert::class.java, guide).setup().get()
        alert.findViewById<View>(R.id.tv_agree).performClick()
        // Robolectric does not pass results between activities itself, so the guide's result is
        // handed to the splash by hand.
        shadowOf(splash).receiveResult(guide, Activity.RESULT_OK, null)
        assertTrue(PreferenceHelper.getBoolean("agreement_guide_key", false))

        // Moves the main looper's clock six seconds ahead, running the delayed work that starts
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        val list = main.findViewById<RecyclerView>(R.id.recycle_view)
        // The header, then the task section's title and its rows from the backend.
        Backend.idleUntil { list.adapter!!.itemCount > 3 }
        assertTrue(splash.isFinishing)
    }
}
