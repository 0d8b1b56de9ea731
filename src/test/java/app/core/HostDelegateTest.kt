/*
 * Robolectric tests for HostDelegate. Network failures and null answers must turn into error
 * responses, logged under NetMonitor, and shown as a toast only in a debuggable build. Without
 * init or providers, the delegate must give fixed fallback answers. Routed calls must fail before
 * init and afterwards reach the empower callback or the scheme provider. fake() fills every
 * interface method a test does not override.
 */
package app.core

import android.app.Activity
import android.content.pm.ApplicationInfo
import com.bytedance.pangolin.empower.EPConfig
import com.bytedance.pangolin.empower.IMiniProcessCallback
import com.bytedance.pangolin.empower.appbrand.share.ShareDialogListenerAdapter
import com.bytedance.pangolin.empower.appbrand.share.ShareEventListenerAdapter
import com.bytedance.pangolin.empower.appbrand.share.ShareInfoBean
import com.alvaza.chargebao.Backend
import com.tt.miniapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class HostDelegateTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun networkFailuresAndNullAnswersBecomeErrorResponsesReportedOnce() {
        val timeout = SocketTimeoutException("timeout")
        val toasts = mutableListOf<String?>()
        val net = object : NetworkDepend by fake() {
            // GET and upload throw the same timeout, and the raw request throws an AssertionError.
            // All three are expected to come back as responses, not thrown.
            override fun executeGet(request: NetRequest): NetResponse = throw timeout
            override fun upload(request: UploadRequest, listener: UploadDepend.ProgressListener?): UploadResponse = throw timeout
            override fun executeRawRequest(request: NetRequest): NetResponse = throw AssertionError("broken")
        }
        val host = HostDelegate()
        host.init(fake(), object : HostComponents() {
            override fun networkDepend() = net
            override fun uiDepend() = object : UiDepend by fake() {
                override fun showToast(c: android.content.Context, t: String?, message: String?, d: Long, i: String?) { toasts += message }
            }
        })

        val failed = host.executeGet(NetRequest())
        // The error message is the class's toString, a colon, then the exception's message.
        assertEquals("class java.net.SocketTimeoutException:timeout", failed.errorMessage)
        assertSame(timeout, failed.throwable)
        // The fake answers null for executePost, and that null becomes "unknown net error".
        assertEquals("unknown net error", host.executePost(NetRequest()).errorMessage)
        assertEquals("class java.lang.AssertionError:broken", host.executeRawRequest(NetRequest()).errorMessage)
        // Three failed calls leave two NetMonitor entries.
        assertEquals(2, ShadowLog.getLogsForTag("NetMonitor").size)
        assertTrue(toasts.isEmpty())

        // a debuggable build also shows the failure
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        // The upload hands back the same throwable, now with the debuggable flag set on the
        // application.
        assertSame(timeout, host.upload(UploadRequest(), null).throwable)
        assertEquals(listOf(app.getString(R.string.microapp_m_network_request_failed) + "timeout"), toasts)
        // The toast is the network-failure string resource followed by the message, for example
        // "网络请求失败 timeout".
        assertEquals("网络请求失败 timeout", toasts[0])
        assertEquals(3, ShadowLog.getLogsForTag("NetMonitor").size)
    }

    @Test
    fun fallbacksAnswerWhenProvidersAreAbsent() {
        // Never initialised, so every call below gets the delegate's fallback answer.
        val host = HostDelegate()
        assertEquals("UA/1", host.decorateUserAgent("UA/1"))
        assertEquals(3000L, host.launchTimeout)
        assertEquals("d", host.getOption(5, "d"))
        assertTrue(host.overrideFeatureSwitch(true, "k", null))
        assertTrue(host.isCapsuleEnabled)
        assertFalse(host.isPreloadEnabled)
        assertEquals(BaseHostDepend.Environment.ONLINE, host.environment)
        assertNotNull(host.handleHostActivityResult(0, 0, null))
        assertNotNull(host.createLoadingView(app))
        assertTrue(host.isRenderEnabled("u"))
        assertFalse(host.isRenderSupported)
        assertNull(host.createAdView("card", "1", null))
        assertFalse(host.requestSubscribe(null))
        assertFalse(host.hasShareDialogDepend())
        var answer = ""
        host.launchFeature(null, "n", "p", false) { code, message -> answer = "$code $message" }
        // Unsupported features report -2 through the callback.
        assertEquals("-2 feature is not supported in app", answer)
    }

    @Test
    fun routedCallsReachTheProviderOrTheEmpowerCallbackAfterInit() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val host = HostDelegate()
        // Before init, share throws NullPointerException.
        assertThrows(NullPointerException::class.java) { host.share(activity, ShareInfo(), null) }

        val calls = mutableListOf<Any?>()
        val config = EPConfig().apply {
            iMiniProcessCallback = object : IMiniProcessCallback by fake() {
                // Returns the result of calls.add, which is true, so host.share below answers
                // true.
                override fun share(a: Activity, bean: ShareInfoBean, l: ShareEventListenerAdapter): Boolean = calls.add(bean.shareInfo)
                override fun showShareDialog(a: Activity, l: ShareDialogListenerAdapter) { calls += l.listener }
            }
        }
        host.init(EmpowerCallbackAdapter(config), object : HostComponents() {
            override fun schemeDepend() = SchemeDepend { "app://$it" }
        })
        val info = ShareInfo()
        val listener = fake<ShareDialogListener>()
        assertTrue(host.share(activity, info, null))
        host.showSharePanel(activity, listener)
        assertEquals(listOf(info, listener), calls)
        assertEquals("app://x", host.rewriteSchema("x"))
        // the device login that the app starts hands its user on
        val token = Backend.token()
        // The session id is the backend's login token, and the user id is the value stored under
        // "user_id_key".
        assertEquals(token, host.userInfo.sessionId)
        assertEquals(PreferenceHelper.getString("user_id_key"), host.userInfo.userId)
    }
}
