/*
 * Drives the wheel and scratch-card web pages and the guide page under Robolectric, against a
 * backend started once for the class. Each test opens a screen and reads the WebView's shadow for
 * the URLs it loaded and the JavaScript bridges it registered. It then calls the bridge methods
 * directly, as page script would. Bridge calls queue alerts on the main looper, so the tests idle
 * the looper or wait on the backend before they look up an alert and click its buttons. Coin
 * figures build on each other within a test, so later balance checks assume the earlier grants
 * went through.
 */
package com.alvaza.chargebao

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import app.core.AppContextHolder
import app.core.BigWheelFragment
import app.core.ChargeManager
import app.core.EventBus
import app.core.JsBridge
import app.core.LogicManager
import app.core.RendererImpl
import app.core.RendererType
import app.core.ScratchFragment
import app.core.ServiceFactory
import com.alvaza.chargebao.SignInRewardTest.Companion.balance
import com.alvaza.chargebao.SignInRewardTest.Companion.config
import com.alvaza.chargebao.SignInRewardTest.Companion.opened
import com.alvaza.chargebao.SignInRewardTest.Companion.started
import com.alvaza.chargebao.SignInRewardTest.Companion.text
import com.alvaza.chargebao.main.GuideWallPagerActivity
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.RedPackageAlert
import com.alvaza.chargebao.main.alert.RedPackageDetailAlert
import com.alvaza.chargebao.main.alert.TakeGoldAlert
import com.alvaza.chargebao.main.webview.BigWheelActivity
import com.alvaza.chargebao.main.webview.LuckJS
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WheelScratchTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /** Coins that a page grants itself, through the bridge's base URL and token, and the grant's id. */
    private fun pageGrant(baseUrl: String, token: String?, type: Int, coin: Int) =
        JSONObject(URL("${baseUrl}coin/reward?access_token=$token&type=$type&coin=$coin").readText()).getJSONObject("data").getInt("coin_detail_id")

    /**
     * Robolectric's paused main looper runs posted tasks only when idled. This runs every task due
     * within the next second, delayed ones included, so alerts the bridge posts exist before the
     * test looks them up.
     */
    private fun queuedAlertsRun() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** A link to another host goes to the system, and the view with the bridge keeps its page. */
    private fun aForeignLinkLeavesTheView(view: WebView) {
        // Kept so the check below can show that the foreign link did not replace the page.
        val loaded = shadowOf(view).lastLoadedUrl
        // A true result from shouldOverrideUrlLoading means the WebView does not load the URL
        // itself.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://example.org/"))
        assertEquals(loaded, shadowOf(view).lastLoadedUrl)
        // generateSequence ends at the first null, so this drains the started intents lazily;
        // contains stops at the first match and leaves any later intents queued.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.dataString }
        assertTrue(started.contains("https://example.org/"))
    }

    @Test
    fun theWheelPageLoadsItsUrlAndItsBridgeReachesTheApp() {
        // Each !! fails the test at once if the config has no url block or no dzp entry.
        val dzp = config().url!!.dzp!!
        BigWheelActivity.start(RuntimeEnvironment.getApplication(), dzp)
        val wheel = opened(BigWheelActivity::class.java)
        val view = wheel.findViewById<WebView>(R.id.webview)
        val web = shadowOf(view)
        assertEquals(dzp, web.lastLoadedUrl)
        aForeignLinkLeavesTheView(view)
        // A link built on the dzp URL stays inside the view, unlike the foreign one above.
        web.webViewClient.shouldOverrideUrlLoading(view, "$dzp?rules")
        assertEquals("$dzp?rules", web.lastLoadedUrl)
        // Two history entries give the page somewhere to go back to, so the back press below steps
        // the page back to dzp instead of closing the activity.
        web.pushEntryToHistory(dzp)
        web.pushEntryToHistory("$dzp#rules")
        wheel.onBackPressed()
        assertEquals(dzp, view.url)
        assertFalse(wheel.isFinishing)

        val luck = web.getJavascriptInterface("luck") as LuckJS
        // The grant is made over HTTP at the bridge's own base URL with its token, as type 7 for
        // 50 coins, so the dialog gets a real grant id.
        val grant = pageGrant(luck.getBaseUrl()!!, luck.getToken(), 7, 50)
        luck.showDialog(2, 50, grant)
        queuedAlertsRun()
        opened(TakeGoldAlert::class.java).findViewById<View>(R.id.tv_take_double_gold).performClick()
        assertEquals("恭喜获得50金币", opened(TakeGoldAlert::class.java).text(R.id.tv_amount))
        // The balance is expected at 100 once the 50-coin grant and the double click have gone
        // through.
        assertEquals(100L, balance())

        luck.showAD()
        queuedAlertsRun()
        // The ad flow runs asynchronously, so the test waits until the app has sent the page
        // appReturn instead of asserting at once.
        Backend.idleUntil { web.lastLoadedUrl == "javascript:appReturn()" }

        luck.showExtraDialog(3)
        queuedAlertsRun()
        opened(RedPackageAlert::class.java).findViewById<View>(R.id.iv_bg).performClick()
        val bonus = opened(RedPackageDetailAlert::class.java)
        // The alert shows 0.03 next to 300 coins, which is 10000 coins to one unit of money.
        assertEquals("+300金币(≈0.03元)", bonus.text(R.id.tv_amount))
        bonus.findViewById<View>(R.id.tv_making_money).performClick()
        // The 3 passed to showExtraDialog comes back as the argument of appEnvelope.
        assertEquals("javascript:appEnvelope(3)", web.lastLoadedUrl)

        luck.showDialog(1, 30, 0)
        queuedAlertsRun()
        opened(RedPackageAlert::class.java).findViewById<View>(R.id.iv_bg).performClick()
        val packet = opened(RedPackageDetailAlert::class.java)
        // 430 is the earlier 100, plus the 300 bonus, plus this packet's 30. Waiting on the text
        // gives the backend's answer time to arrive.
        Backend.idleUntil { packet.text(R.id.tv_balance) == "我的金币：430" }
        packet.findViewById<View>(R.id.tv_making_money).performClick()
        // Unlike the bonus alert, this alert's button sends the page back with appReturn.
        assertEquals("javascript:appReturn()", web.lastLoadedUrl)

        // This second back press is expected to close the activity rather than step the page back.
        wheel.onBackPressed()
        assertTrue(wheel.isFinishing)
    }

    @Test
    fun theScratchAndWheelTabsLoadTheirPagesFromTheConfig() {
        // Called before the activity is built, so whatever it sets up is in place when the
        // activity first asks for its config.
        Backend.token()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val manager = ServiceFactory.getInstance().getService(ChargeManager::class.java)
        // Waiting until manager.url is set means the config answer has been handled before the
        // tabs' URLs are checked.
        Backend.idleUntil { manager.url != null }
        val fragments = main.supportFragmentManager.fragments
        // single() fails the test if the pager holds no scratch fragment or more than one.
        val scratch = fragments.filterIsInstance<ScratchFragment>().single()
        val wheelWeb = shadowOf(fragments.filterIsInstance<BigWheelFragment>().single().requireView().findViewById<WebView>(R.id.webview))
        // The wheel tab loads dzp and the scratch tab loads ggk, both straight from the config.
        assertEquals(manager.url!!.dzp, wheelWeb.lastLoadedUrl)
        val web = shadowOf(scratch.requireView().findViewById<WebView>(R.id.webview))
        assertEquals(manager.url!!.ggk, web.lastLoadedUrl)
        aForeignLinkLeavesTheView(scratch.requireView().findViewById(R.id.webview))
        aForeignLinkLeavesTheView(fragments.filterIsInstance<BigWheelFragment>().single().requireView().findViewById(R.id.webview))

        // Moving the pager to index 1 and idling the looper is expected to make the scratch view
        // run card_wipe_data.
        main.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:card_wipe_data()", web.lastLoadedUrl)

        val bridge = web.getJavascriptInterface("scratch") as JsBridge
        // Two entries let appReturn step the page back, leaving the view on the bare ggk URL.
        web.pushEntryToHistory(manager.url!!.ggk)
        web.pushEntryToHistory("${manager.url!!.ggk}#card")
        bridge.appReturn()
        assertEquals(manager.url!!.ggk, scratch.requireView().findViewById<WebView>(R.id.webview).url)
        // A fresh entry gives the hardware back key, sent through MainActivity, a step to go back
        // to, so the page steps back and the activity stays.
        web.pushEntryToHistory("${manager.url!!.ggk}#card")
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("back steps back inside the page", manager.url!!.ggk, scratch.requireView().findViewById<WebView>(R.id.webview).url)

        // The type 8 grant for 40 coins is made first so the dialog carries a real grant id.
        bridge.showDialog(40, pageGrant(bridge.getBaseUrl(), bridge.getToken(), 8, 40))
        // started gives back an activity controller, which lets the test drive the alert's
        // lifecycle itself below.
        val gold = started(TakeGoldAlert::class.java)
        assertEquals("恭喜获得40金币", gold.get().text(R.id.tv_amount))
        assertEquals(View.VISIBLE, gold.get().findViewById<View>(R.id.tv_take_double_gold).visibility)
        // Closing the scratch card's gold tells the wheel page nothing.
        gold.pause().stop().destroy()
        assertEquals(manager.url!!.dzp, wheelWeb.lastLoadedUrl)
    }

    @Test
    fun theGuidePageSetsTheWallpaperAndGoesOnToMain() {
        // setup() runs create, start and resume, so the enter button is live when it is clicked.
        val guide = Robolectric.buildActivity(GuideWallPagerActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.enter_button).performClick()
        // The renderer service is cast to RendererImpl to read its applied flag; the cast fails if
        // another RendererType is registered.
        assertTrue((AppContextHolder.getInstance().getService(RendererType::class.java) as RendererImpl).applied)
        // component is null for an implicit intent, and the !! would then fail the test.
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
        assertTrue(guide.isFinishing)
        assertFalse(EventBus.getInstance().getService(LogicManager::class.java).isForeground)
    }
}
