/*
 * Robolectric tests for the mini-app JS runtime and its bridge helpers. RecordingScope is a single
 * object shared by all tests. InlineJsRuntime runs every JS-thread callback on it at once, so
 * tests read what was evaluated from its list and make eval throw by setting failure. Each test
 * resets both itself. Other tests cover how bridge callbacks are routed, keyboard text forwarding,
 * the systemLog action, a script-load duration function and the code-cache switch.
 */
package app.core

import android.widget.EditText
import com.he.HeliumApp
import com.he.jsbinding.JsContext
import com.he.jsbinding.JsObject
import com.he.jsbinding.JsScopedContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.Locale

/** A JS scope that records what it evaluates, and fails on demand. */
object RecordingScope : JsScopedContext() {
    /**
     * Shared by every test because RecordingScope is an object, so tests clear it before they read
     * it.
     */
    val evaluated = mutableListOf<String>()
    var failure: RuntimeException? = null

    override fun eval(code: String, name: String?): Any? {
        evaluated += code
        // The code is recorded before the failure is thrown, so a failing eval still appears in
        // the list.
        failure?.let { throw it }
        return null
    }
}

/** Runs the JS thread's work at once, in RecordingScope. */
class InlineJsRuntime(app: HeliumApp) : MiniAppJsRuntime(app, RuntimeConfig()) {
    /**
     * Runs the callback at once on the calling thread and ignores the front and inline flags.
     */
    override fun runInJsThread(callback: JsContext.ScopeCallback, atFront: Boolean, inline: Boolean) = callback.run(RecordingScope)
}

@RunWith(RobolectricTestRunner::class)
class MiniAppRuntimeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bridgeSendsCallbacksToTheRightProcessAndAnswersSyncCalls() {
        val seen = mutableListOf<BridgeMessage>()
        val answer = BridgeParams.Builder.create().put("ok", true).build()
        // The listener records each message and answers every one with the same params.
        HostProcessBridge.setListener { seen += it; answer }
        HostProcessBridge.sendCallback(callback("hostProcess", 7), null, true)
        HostProcessBridge.sendCallback(callback("p1", 8), null, false)
        assertSame(answer, HostProcessBridge.invokeHostSync("f", null))

        // Callbacks for hostProcess use hostProcess_callback, while others use
        // miniAppProcess_callback with their own process name. Sync calls are sent to hostProcess.
        assertEquals(listOf("hostProcess_callback", "miniAppProcess_callback", "f"), seen.map { it.function })
        assertEquals(listOf("hostProcess", "p1", "hostProcess"), seen.map { it.process })
        // The callback params carry the id and the finish flag given to sendCallback.
        assertEquals(mapOf("callbackId" to 7, "finishCallBack" to true), seen[0].callbackParams.values)
    }

    private fun callback(process: String, id: Int) = object : BridgeCallback {
        override fun getProcessName() = process
        override fun getCallbackId() = id
    }

    @Test
    fun jsRuntimePublishesItsConfigAndLoadsTheCoreScript() {
        RecordingScope.evaluated.clear()
        val helium = HeliumApp()
        val runtime = InlineJsRuntime(helium)

        // Building the runtime publishes nativeTMAConfig on the global object and loads the core
        // script straight away.
        val config = RecordingScope.global().properties["nativeTMAConfig"] as JsObject
        assertEquals(
            mapOf("platform" to "android", "debug" to false, "isArrayBufferSupport" to true, "trace" to 0, "lang" to Locale.getDefault().language),
            config.properties
        )
        assertEquals(listOf("loadScript('tmg-core.js')"), RecordingScope.evaluated)
        assertSame(runtime, helium.settingsProvider)
        assertSame(runtime.loader, helium.loader)
        // The runtime answers HeliumApp's setting queries. The smash download base comes back as a
        // CDN URL, not the default "d".
        assertEquals("https://cdn.example/obj/developer/misc/", runtime.getSetting(app, HeliumApp.Settings.SMASH_DOWNLOAD_BASE, "d"))
    }

    @Test
    fun jsRuntimeLoadsTheMainScriptAndReportsAFailureWithoutRethrowing() {
        val runtime = InlineJsRuntime(HeliumApp())
        val events = mutableListOf<String>()
        val callback = object : LoadCallback {
            override fun onLoadStart() { events += "start" }
            override fun onLoadSuccess() { events += "ok" }
            override fun onLoadFail(e: Exception) { events += "fail ${e.message}" }
        }
        RecordingScope.evaluated.clear()
        // The first load succeeds. Before the second, eval is set to throw.
        runtime.loadMainJs(callback)
        RecordingScope.failure = IllegalStateException("bad js")
        try {
            runtime.loadMainJs(callback)
        } finally {
            RecordingScope.failure = null
        }
        // Both loads evaluate the same setup-and-load code.
        assertEquals(listOf("setupEngine();loadScript('game.js')"), RecordingScope.evaluated.distinct())
        assertEquals(listOf("start", "ok", "start", "fail bad js"), events)
        // The failure reaches onLoadFail and is logged once under ErrorReporter instead of being
        // rethrown.
        assertEquals(1, ShadowLog.getLogsForTag("ErrorReporter").size)
    }

    @Test
    fun keyboardWatcherSendsTheTextOnlyWhileTheKeyboardIsActive() {
        val sent = mutableListOf<String>()
        AppRuntime.getInstance().jsBridge = JsCoreBridge { event, data -> sent += "$event $data" }
        val input = EditText(app)
        val host = GameHost().apply { inputDialog = InputDialog(input) }
        input.addTextChangedListener(KeyboardTextWatcher(host))
        // Text changed while the keyboard is inactive is not sent. Only "ab", typed after
        // activation, is sent.
        input.setText("a")
        host.keyboardState.active = true
        input.setText("ab")
        assertEquals(listOf("""onKeyboardInput {"value":"ab"}"""), sent)
    }

    @Test
    fun systemLogLogsGoodJsonAndFailsBadJson() {
        val results = mutableListOf<String>()
        val context = ApiContext { id, result -> results += "$id $result" }
        SystemLogAction("""{"tag":"t","data":{"a":1}}""", 3, context).invoke()
        // Malformed JSON gives a fail result for call id 4 and no log line.
        SystemLogAction("{bad", 4, context).invoke()
        // Good JSON logs the tag and the data under MiniAppLog and answers ok for call id 3.
        assertEquals(listOf("t {\"a\":1}"), ShadowLog.getLogsForTag("MiniAppLog").map { it.msg })
        assertEquals("""3 {"errMsg":"systemLog:ok"}""", results[0])
        assertTrue(results[1], results[1].startsWith("""4 {"errMsg":"systemLog:fail """))
    }

    @Test
    fun scriptLoadDurationIsEndMinusBeginOfTheMainScriptOrMinusOne() {
        val begin = listOf(ScriptLoadEvent("tmg-core.js", 10), ScriptLoadEvent("game.js", 1000))
        val end = listOf(ScriptLoadEvent("game.js", 1250), ScriptLoadEvent("game.js", 9000))
        val duration = LoadScriptDurationFunction.INSTANCE
        // The duration is the first game.js end, 1250, minus its begin, 1000, which is 250. The
        // core-script begin and the later end are ignored. Without an end list the result is -1.
        assertEquals(250L, duration.invoke(mapOf("loadScriptBegin" to begin, "loadScriptEnd" to end)))
        assertEquals(-1, duration.invoke(mapOf("loadScriptBegin" to begin)))
    }

    @Test
    fun codeCacheSwitchIsReadFromTheSettings() {
        // The code-cache switch reads false until the preference is set to true.
        assertEquals(false, CodeCacheFactory.INSTANCE.invoke())
        app.getSharedPreferences(TmaConstants.TT_TMA_CODECACHE, 0).edit().putBoolean(TmaConstants.CodeCacheSwitch.ENABLE, true).commit()
        assertEquals(true, CodeCacheFactory.INSTANCE.invoke())
    }
}
