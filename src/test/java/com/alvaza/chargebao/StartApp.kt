/*
 * Runs a single walk through the app. show builds each started activity from its intent, then
 * prints its tree and screenshot. The loop in start idles six seconds between steps, takes the
 * newest started intent, and stops when none is queued or after eight steps. Two screens get extra
 * handling. The agreement guide is accepted and its result handed back to the splash, and
 * MainActivity is printed again once its list has rows.
 */
package com.alvaza.chargebao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * "Start the app" under Robolectric, against the backend stand-in on 127.0.0.1: launches the
 * launcher activity, agrees to the first-launch agreement and allows the permissions as a user
 * would, then follows each activity that the app starts, printing its view tree and writing
 * target/screenshots/<n>-<screen>.png. Not a *Test class, so `mvn test` skips it:
 *   mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * Read once when the instance is built, which JUnit does for each test method.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Counts screens, so each screenshot file gets the next number.
     */
    private var shots = 0

    @Test
    fun start() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Backend.token()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = show(launch)
        var opened = 0
        // opened++ < 8 allows at most eight followed starts, so screens that keep starting others
        // cannot loop forever.
        while (opened++ < 8) {
            // Six seconds of looper time let timed steps fire before the next start is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            val intent = shadowOf(app).nextStartedActivity ?: break
            val activity = show(intent)
            if (activity.localClassName.endsWith("AgreementGuideAlert")) {
                activity.findViewById<View>(R.id.tv_agree).performClick()
                // The guide was built outside the splash, so its result code is delivered to the
                // splash by hand.
                shadowOf(splash).receiveResult(intent, shadowOf(activity).resultCode, null)
            }
            if (activity.localClassName.endsWith("MainActivity")) {
                // The ?.let ... == true form treats a missing list as not ready. More than one
                // child means rows have loaded.
                Backend.idleUntil { activity.findViewById<View>(R.id.recycle_view)?.let { (it as ViewGroup).childCount > 1 } == true }
                print(activity)
            }
        }
    }

    private fun show(intent: Intent): Activity {
        // The class comes from the intent's component name, so any activity the app starts can be
        // built this way.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
        // Idling after setup lets posted work run before the tree is printed.
        shadowOf(Looper.getMainLooper()).idle()
        print(activity)
        return activity
    }

    private fun print(activity: Activity) {
        val decor = activity.window.decorView
        println("== ${++shots} ${activity.javaClass.simpleName} (${decor.width}x${decor.height})")
        dump(decor, "")
        // coerceAtLeast(1) is needed because createBitmap rejects a zero width or height, which a
        // window not yet laid out can have.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/screenshots/$shots-${activity.javaClass.simpleName}.png")
        // mkdirs creates target/screenshots on the first shot; later calls find it already there.
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    private fun dump(v: View, indent: String) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (v.visibility != View.VISIBLE) return
        // getResourceEntryName throws for ids that are not in the resources, such as generated
        // ones. Those views print without a name.
        val id = try {
            if (v.id == View.NO_ID) "" else " @" + v.resources.getResourceEntryName(v.id)
        } catch (e: RuntimeException) {
            ""
        }
        val text = if (v is TextView && v.text.isNotEmpty()) " \"${v.text}\"" else ""
        println(indent + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
