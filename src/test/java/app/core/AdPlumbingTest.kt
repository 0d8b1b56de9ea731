/*
 * Robolectric tests for the ad code in app.core. They cover AdContainerView loading and
 * refreshing, NativeAdLoadListener rendering and its load timeout, AdHandler picking a slot from
 * backend data, BannerHandler, and the logging in GdtVideoAdListener. Reported events are read
 * back from the AdEventReporter log tag. Time moves forward only when the test idles the main
 * looper, so every delay check is a pair of idle calls around the expected moment.
 */
package app.core

import android.app.Activity
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alvaza.chargebao.Backend
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.comm.util.AdError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdPlumbingTest {
    companion object {
        /**
         * Starts the test backend once for the whole class. The AdHandler test waits for its
         * answers through Backend.idleUntil.
         */
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * A getter, so the manager is looked up on every access instead of once per test instance.
     */
    private val manager get() = MediationFactory.getInstance().getService(AdManager::class.java)
    private val spec = AdSpec("native_banner", "a1", "rk")

    /** The reported events, each as "event" or "event code msg" for a failure. */
    private fun reports() = ShadowLog.getLogsForTag("AdEventReporter").map { JSONObject(it.msg.substringAfter(' ')) }
        .map { listOf(it.getString("event"), it.optString("code"), it.optString("msg")).joinToString(" ").trim() }

    /**
     * Moves the main looper clock forward by ms and runs every task that falls due in that time.
     */
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun adContainerLoadsAnAdAndSwapsItOnRefreshWhileVisible() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val extras = Bundle().apply { putInt("refreshInterval", 2) }
        val container = AdContainerView(activity, AdRequest(manager, extras), "pos", spec, Bundle())
        assertEquals(1, container.childCount)
        val first = container.getChildAt(0)
        activity.setContentView(container)
        // With refreshInterval 2, nothing is reported by 1.9 s, and request, loaded and impression
        // are all in by 2.1 s.
        idle(1900)
        assertEquals(emptyList<String>(), reports())
        idle(200)
        assertEquals(listOf("request", "loaded", "impression"), reports())
        // The view added by the constructor is the one that becomes topView.
        assertSame(first, container.topView)
        idle(1000)
        assertEquals(1, container.childCount)
        // One second later only one child is left, and it is bottomView.
        assertSame(container.bottomView, container.getChildAt(0))

        container.setVisibility(View.GONE)
        idle(5000)
        // While the container is GONE, five more seconds add no reports; the count stays at the
        // earlier 3.
        assertEquals(3, reports().size)

        // A failure shows up in reports() as "failed <code> <msg>".
        container.AdEventListener("pos", spec).onFailed(3, "x")
        assertEquals("failed 3 x", reports().last())
    }

    @Test
    fun aLoadWithoutANewViewAddsNoStaleOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = AdContainerView(activity, AdItem(), "pos", spec, manager, Bundle())
        activity.setContentView(container)
        val listener = container.AdEventListener("pos", spec)
        // Two loads, first an AdRequest and then a plain object; the container still holds exactly
        // one child afterwards.
        listener.onLoaded(AdRequest(manager, Bundle()))
        idle(1000)
        listener.onLoaded(Any())
        idle(1000)
        assertEquals(1, container.childCount)
    }

    /**
     * Records the listener it is given and whether render was called, so the test can drive the
     * render and show callbacks by hand.
     */
    private class FakeExpressAd : TTNativeExpressAd {
        var listener: ExpressInteractionListener? = null
        var rendered = false
        override fun setCanInterruptVideoPlay(canInterrupt: Boolean) {}
        override fun setExpressInteractionListener(listener: ExpressInteractionListener) { this.listener = listener }
        override fun render() { rendered = true }
    }

    @Test
    fun nativeAdLoadListenerRendersTheFirstAdAndTimesOutAfterFiveSeconds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = AdContainerView(activity, AdItem(), "pos", spec, manager, Bundle())
        val loader = NativeAdLoadListener(AdContext(), container.AdEventListener("pos", spec))
        val ads = listOf(FakeExpressAd(), FakeExpressAd())
        // From a list of two ads, only the first is rendered.
        loader.onNativeExpressAdLoad(ads)
        assertTrue(ads[0].rendered)
        assertFalse(ads[1].rendered)
        // A render success followed by a show produces loaded and impression, and six idle seconds
        // then add no timeout failure.
        ads[0].listener!!.onRenderSuccess(View(activity), 1f, 1f)
        ads[0].listener!!.onAdShow(null, 0)
        idle(6000)
        assertEquals(listOf("loaded", "impression"), reports())

        // This ad is never rendered. At 4.9 s there are still 2 reports; by 5.1 s a "failed -1
        // timer out" report has been added.
        loader.onNativeExpressAdLoad(listOf(ads[1]))
        idle(4900)
        assertEquals(2, reports().size)
        idle(200)
        assertEquals("failed -1 timer out", reports().last())
    }

    @Test
    fun adHandlerResolvesTheSlotGivenFetchedForAnActivityOrTheDefault() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = ArrayList<String>()
        val handler = object : AdHandler(AdModule(), AdModule.ActivityProvider { activity }) {
            override fun getPageId() = "p1"
            override fun onResult(param: AdRequest, adType: Int, codeId: String) { results.add(codeId) }
        }
        // Wraps the extra JSON as pangolinExtra; a null extra leaves pangolinExtra null.
        fun handle(extra: String?) = handler.handleAd(AdRequest(null, null).apply { pangolinExtra = extra?.let(::JSONObject) }, 1)
        handle("""{"codeId":"c1"}""")
        handle(null)
        handle("""{"activity_id":1}""")
        // Results arrive only after backend work, so the test idles until the first three are in.
        Backend.idleUntil { results.size == 3 }
        handle("""{"activity_id":99}""")
        Backend.idleUntil { results.size == 4 }
        // An explicit codeId is used as given. A null extra and activity_id 99 both give
        // 945100000, and activity_id 1 gives 945100001.
        assertEquals(listOf("c1", "945100000", "945100001", "945100000"), results)
    }

    @Test
    fun bannerHandlerReturnsTheBannerIdAndQueuesItsTask() {
        val params = JSONObject("""{"adUnitId":"b1","appLaunchOptions":[1]}""")
        val result = JSONObject(BannerHandler.requestBanner(RequestContext("requestBanner"), BannerInfo(5), params))
        assertEquals("{\"bannerId\":5,\"errMsg\":\"requestBanner:ok\"}", result.toString())
        assertEquals("[1]", LaunchOptionsHolder.getInstance().launchOptions.toString())
        // Nothing is loading yet. The banner task only runs once the main looper is idled, and
        // after that the ad is available.
        assertFalse(manager.isLoading("b1"))
        shadowOf(getMainLooper()).idle()
        assertTrue(manager.isIntAdAvailable("b1"))
    }

    @Test
    fun gdtVideoListenerLogsTheVideoEvents() {
        val listener = GdtVideoAdListener()
        listener.onVideoInit()
        listener.onVideoStart()
        listener.onVideoError(AdError(5, "m"))
        // onVideoStart writes no log line. The error line is the method name followed by
        // "code,msg" with no separator.
        assertEquals(listOf("onVideoInit", "onVideoError5,m"), ShadowLog.getLogsForTag("GdtVideoListener").map { it.msg })
    }
}
