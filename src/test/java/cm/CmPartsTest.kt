/*
 * Robolectric tests for app-level pieces backed by a local Backend that is started once for the
 * whole class. They cover referrer storage, a dialog's key handling, a transparent activity, the
 * update dialog and the update check. Tests that depend on the network wait for a condition with
 * Backend.idleUntil. The update-check test sets the server's update answer and puts it back to
 * null in finally, so other tests see no update.
 */
package cm

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.core.AppConfig
import app.core.CurrentActivityHolder
import app.core.DownloadProgressEvent
import app.core.LogicFactory
import app.core.Md5Util
import app.core.PreferenceHelper
import app.core.UpdateInfo
import app.core.UpdateInfoListener
import cm.lib.view.CMDialog
import cm.logic.R
import cm.logic.tool.TransparentActivity
import cm.logic.update.UpdateAppDialog
import cm.logic.update.UpdateDownLoadService
import com.alvaza.chargebao.Backend
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CmPartsTest {
    companion object {
        /**
         * Started once, before any test in the class runs.
         */
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun referrerReceiverStoresTheFirstReferrerAndIgnoresANotSetOne() {
        fun send(referrer: String) {
            // Idling the main looper delivers the broadcast before the preferences are read.
            app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer))
            shadowOf(getMainLooper()).idle()
        }
        send("utm_source=(not set)")
        // A referrer containing "(not set)" is not stored.
        assertNull(PreferenceHelper.getString("referrer"))
        send("utm_source=store")
        send("utm_source=other")
        // Only the first real referrer is kept, and it is stored as its MD5 hash.
        assertEquals(Md5Util.encode("utm_source=store"), PreferenceHelper.getString("referrer"))
    }

    @Test
    fun cmDialogIsCancelledByBackAndNotByOtherKeys() {
        val dialog = CMDialog(activity(), R.style.dialog)
        dialog.show()
        Thread.sleep(510) // keys are ignored for the first 500 ms
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP))
        assertTrue(dialog.isShowing)
        // Back cancels the dialog, which the volume key did not.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun transparentActivityStartsAndFinishes() {
        assertTrue(TransparentActivity.start(app))
        val intent = shadowOf(app).nextStartedActivity
        // Starting an activity from the application context needs NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(TransparentActivity::class.java, intent).create().get()
        // On create, the activity registers itself as the current activity and finishes at once.
        assertSame(activity, CurrentActivityHolder.activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun updateDialogShowsTheUpdateAndStartsTheDownloadService() {
        // The content holds an escaped \n, which the dialog shows as a real line break.
        val dialog = UpdateAppDialog(activity(), UpdateInfo(2, "1.1.0", "Faster\\nFixes", "http://127.0.0.1/u.apk"))
        dialog.show()
        // The version line is a fixed prefix followed by V and the version name.
        assertEquals("发现新版本 V1.1.0", dialog.versionView.text.toString())
        assertEquals("Faster\nFixes", dialog.contentView.text.toString())
        dialog.findViewById<View>(R.id.tv_update)!!.performClick()
        assertFalse(dialog.isShowing)
        // The update button dismisses the dialog and starts the download service with the URL.
        val service = shadowOf(app).nextStartedService
        assertEquals(UpdateDownLoadService::class.java.name, service.component!!.className)
        assertEquals("http://127.0.0.1/u.apk", service.getStringExtra("downloadUrl"))
    }

    @Test
    fun aForcedUpdateHasNoCancelAndDownloadsInPlace() {
        val apk = File(app.cacheDir, "update.apk")
        // Any URL will do: the backend's answer is downloaded like a package.
        val dialog = UpdateAppDialog(activity(), UpdateInfo(1, "2.0", "", AppConfig.getBaseUrl() + "app/update"))
        dialog.show()
        // Update type 1 hides the cancel button. The download then runs inside the dialog into
        // update.apk in the cache folder, instead of starting the service.
        assertEquals(View.GONE, dialog.cancelView.visibility)
        dialog.findViewById<View>(R.id.tv_update)!!.performClick()
        // Waits until the dialog has a downloader. The file must then hold the backend's answer.
        Backend.idleUntil { dialog.downloader != null }
        assertFalse(dialog.isShowing)
        assertTrue(apk.length() > 0)
    }

    @Test
    fun checkUpdateTellsWhetherTheBackendOffersAnUpdate() {
        val updates = LogicFactory.getInstance().getService(DownloadProgressEvent::class.java)
        val seen = ArrayList<Pair<Int, String?>>()
        updates.addListener(activity(), object : UpdateInfoListener {
            override fun onUpdateInfo(updateInfo: UpdateInfo?, status: Int) { seen.add(status to updateInfo?.getVersionName()) }
        })
        // With no update set up, the listener gets status 0 and no info.
        updates.checkUpdate(1)
        Backend.idleUntil { seen.size == 1 }
        // With an update entry on the server, the next check reports status 1 and its version
        // name.
        Backend.server!!.update = JSONObject().put("update_type", 2).put("version_name", "1.1").put("download_url", "u")
        try {
            updates.checkUpdate(1)
            Backend.idleUntil { seen.size == 2 }
        } finally {
            Backend.server!!.update = null
        }
        assertEquals(listOf(0 to null, 1 to "1.1"), seen)

        assertTrue(updates.isUpdateAllowed())
        // Once the update is marked as shown, isUpdateAllowed turns false.
        updates.markShown()
        assertFalse(updates.isUpdateAllowed())
    }
}
