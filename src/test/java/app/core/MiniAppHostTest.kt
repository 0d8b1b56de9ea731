/*
 * Robolectric tests for pieces of a mini-app host. They cover an adapter that turns an EPConfig
 * into the host's config and forwards login, a per-app store of subscribe-message settings kept in
 * shared preferences, a poster view, and an interceptor that serves files from the SDK cache
 * folder for one fake host. The poster test installs an EmpowerCallback into the HostDelegate
 * singleton, so image loads are recorded instead of performed. The test that turns off the global
 * EmpowerSettings.deviceIdEnabled switch turns it back on in finally, so later tests see it
 * enabled.
 */
package app.core

import android.app.Activity
import android.app.QueuedWork
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.applog.AppLog
import com.bytedance.pangolin.empower.EPConfig
import com.bytedance.pangolin.empower.IMiniProcessCallback
import com.tt.miniapp.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MiniAppHostTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun empowerAdapterBuildsItsConfig() {
        val config = EPConfig().apply {
            appId = "APP_ID_PLACEHOLDER"; appName = "Game"; channel = "store"; gameScheme = "game://"; authorities = "auth"
        }
        val built = EmpowerCallbackAdapter(config).buildConfig()
        // Paths 1008 and 1007 carry the game scheme and the authorities, and the device id comes
        // from AppLog. The first app id comes out as 99999.
        assertEquals(listOf("99999", "Game", "store", "game://", "auth", AppLog.getDid()),
            listOf(built.appId, built.appName, built.channel, built.paths[1008], built.paths[1007], built.deviceId))
        // With the device-id switch off, the built config has no device id, and the app id 42 set
        // here passes through unchanged.
        EmpowerSettings.deviceIdEnabled = false
        try {
            config.appId = "42"
            val withoutDevice = EmpowerCallbackAdapter(config).buildConfig()
            assertEquals("42", withoutDevice.appId)
            assertNull(withoutDevice.deviceId)
        } finally {
            EmpowerSettings.deviceIdEnabled = true
        }
    }

    @Test
    fun empowerAdapterForwardsLoginOrRefusesItWithoutACallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val config = EPConfig()
        assertFalse(EmpowerCallbackAdapter(config).openLoginActivity(activity, hashMapOf()))
        // Without a process callback the login is refused, and a toast reading "null" is shown.
        assertEquals("null", ShadowToast.getTextOfLatestToast())
        // Only openLoginActivity is overridden, and everything else is delegated. It approves when
        // the params say the request came from the game.
        config.iMiniProcessCallback = object : IMiniProcessCallback by fake() {
            override fun openLoginActivity(a: Activity, params: HashMap<String, Any>) = params["from"] == "game"
        }
        assertTrue(EmpowerCallbackAdapter(config).openLoginActivity(activity, hashMapOf("from" to "game")))
    }

    @Test
    fun subscribeStoreSavesReadsAndClearsTemplateSettings() {
        val store = SubscribeMessageStore().apply { appId = "app1" }
        assertTrue(store.isMainSwitchOn)
        // The main switch reads as on although no value is stored for it yet.
        assertFalse(store.hasMainSwitch())
        store.setMainSwitch(false)
        store.saveTemplateSetting("t", false, "T")
        // Saving the same template again with an empty title keeps the earlier title T.
        store.saveTemplateSetting("t", false, "")
        store.saveTemplate(SubscribeTemplate("t", JSONObject("""{"a":1}""")))
        assertFalse(store.isMainSwitchOn)
        assertFalse(store.isTemplateSwitchOn("t"))
        assertEquals("T", store.getTemplateTitle("t"))
        // A template passed to saveTemplateSetting joins the no-ask set. Later, "v" joins it too
        // even though it is saved with true.
        assertEquals(setOf("t"), store.noAskTemplates)
        assertEquals("""{"a":1}""", store.loadTemplate("t").toString())
        // Titles are stored per app in a preferences file named Subscribe_Message_ plus the app
        // id, under the key title_ plus the template name.
        assertEquals("T", app.getSharedPreferences("Subscribe_Message_app1", Context.MODE_PRIVATE).getString("title_t", null))
        // added templates reach the file, which a new process reads
        store.saveTemplateSetting("v", true, "")
        store.addNoAskTemplates(setOf("u"))
        // A second store for the same app id reads back the merged set from the shared
        // preferences.
        assertEquals(setOf("t", "v", "u"), SubscribeMessageStore().apply { appId = "app1" }.noAskTemplates)
        // Waiting for queued work lets the preference writes reach the XML file before the file is
        // read.
        QueuedWork.waitToFinish()
        val file = File(app.dataDir, "shared_prefs/Subscribe_Message_app1.xml").readText()
        assertTrue(listOf("t", "v", "u").all { "<string>$it</string>" in file })

        // clearAll resets the switches and the no-ask set but keeps the titles.
        store.clearAll()
        assertTrue(store.isTemplateSwitchOn("t"))
        assertFalse(store.hasMainSwitch())
        assertEquals(emptySet<String>(), store.noAskTemplates)
        assertEquals("T", store.getTemplateTitle("t"))
    }

    @Test
    fun subscribeStoreKeepsEachAuthConfigUnderItsKey() {
        val store = SubscribeMessageStore().apply { appId = "app1" }
        store.saveAuthConfig(1, 2, AuthConfig(JSONObject("""{"k":1}""")))
        assertEquals(1, store.loadAuthConfig(1, 2).toJson().getInt("k"))
        // Auth configs are keyed by both numbers. Changing either the first or the second number
        // finds an empty config.
        assertEquals(0, store.loadAuthConfig(2, 2).toJson().length())
        assertEquals(0, store.loadAuthConfig(1, 1).toJson().length())
    }

    @Test
    fun posterShowsThePosterPicksTheScaleTypeAndPlaysOnClick() {
        val loads = mutableListOf<ImageLoadRequest>()
        HostDelegate.getInstance().init(object : EmpowerCallback by fake() {
            override fun loadImage(context: Context, request: ImageLoadRequest) { loads += request }
        }, null)
        val poster = PosterView()
        poster.inflate(app, FrameLayout(app))

        poster.loadPoster("http://x/p.png")
        // Loading the same URL twice issues only one image request, and that request targets the
        // poster image view.
        poster.loadPoster("http://x/p.png")
        assertEquals(Uri.parse("http://x/p.png"), loads.single().uri)
        assertSame(poster.posterImage, loads.single().target)

        poster.setScaleType("cover")
        assertEquals(ImageView.ScaleType.CENTER_CROP, poster.posterImage.scaleType)
        poster.setScaleType("fill")
        assertEquals(ImageView.ScaleType.FIT_XY, poster.posterImage.scaleType)
        // "cover" maps to CENTER_CROP, "fill" to FIT_XY, and the other value tried here to
        // FIT_CENTER.
        poster.setScaleType("other")
        assertEquals(ImageView.ScaleType.FIT_CENTER, poster.posterImage.scaleType)

        // The play button starts invisible. With auto-play off, setPlaying(true) makes it visible.
        assertEquals(View.INVISIBLE, poster.playButton.visibility)
        poster.setAutoPlay(false)
        poster.setPlaying(true)
        assertEquals(View.VISIBLE, poster.playButton.visibility)
        poster.setFullscreen(true)
        // Fullscreen swaps in the fullscreen play drawable.
        assertEquals(R.drawable.microapp_m_material_fullscreen_play, shadowOf(poster.playButton.drawable).createdFromResId)

        var action = 0
        // Clicking play sends action 2007 to the component host that the controller provides.
        poster.setHost(PosterController { ComponentHost { action = it } })
        poster.playButton.performClick()
        assertEquals(2007, action)
    }

    @Test
    fun jssdkInterceptorServesOnlyItsFakeHostFromTheSdkFolder() {
        val host = "https://jssdk-frame.miniapp-host.example"
        val interceptor = JssdkInterceptor()
        // Only requests to the fake host that carry from=ttjssdk are intercepted.
        assertTrue(interceptor.shouldIntercept("$host/tma-core.js?from=ttjssdk"))
        assertFalse(interceptor.shouldIntercept("$host/tma-core.js"))
        assertFalse(interceptor.shouldIntercept("https://other.example/tma-core.js?from=ttjssdk"))

        CacheDirs.getSdkDir(app).apply { mkdirs() }.resolve("page.html").writeText("<p>sdk</p>")
        app.filesDir.resolve("secret.txt").writeText("secret")
        fun body(name: String) = String(interceptor.interceptRequest("$host/$name?from=ttjssdk").data.readBytes())
        // Files are served from the SDK folder. A missing file and a name that leads out of that
        // folder both give an empty body, so the file in filesDir is not served.
        assertEquals("<p>sdk</p>", body("page.html"))
        assertEquals("", body("missing.js"))
        assertEquals("", body("../secret.txt"))
    }
}
