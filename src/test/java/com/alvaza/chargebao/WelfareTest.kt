/*
 * Robolectric tests of the welfare page inside MainActivity. They cover charge income, the virtual
 * charge and its end alert, bubbles, task rows, startup alerts, refresh, load errors and the
 * update dialog. Most tests open main through openMain, which logs in and waits for the header
 * text. They then act through clicks and broadcasts and wait with until, which advances the main
 * looper in 100 ms steps under a ten-second wall-clock limit. Started intents move from
 * Robolectric's queue into the intents list, so several can be awaited in any order. awaitStart
 * removes the one it returns, and row scrolls the list so a task row off screen can still be
 * found.
 */
package com.alvaza.chargebao

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.DailyWithdrawListener
import app.core.DailyWithdrawManager
import app.core.PreferenceHelper
import app.core.ServiceFactory
import app.core.WelfareFragment
import com.alvaza.chargebao.bean.DailyCoinBean
import cm.logic.update.UpdateAppDialog
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.ChargeEndAlert
import com.alvaza.chargebao.main.alert.NewUserAlert
import com.alvaza.chargebao.main.anim.CompletePageActivity
import com.alvaza.chargebao.main.anim.CourseAnimActivity
import com.alvaza.chargebao.main.webview.BigWheelActivity
import com.alvaza.chargebao.view.BubbleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The welfare page of the home screen, against the backend and ad stand-ins. */
@RunWith(RobolectricTestRunner::class)
class WelfareTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * lateinit: it is set by openMain, or directly by the load-error test, before any helper reads
     * it.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Holds the starts drained from the queue that no await has taken yet, for the rest of the
     * test.
     */
    private val intents = ArrayList<Intent>()

    private fun text(id: Int) = main.get().findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = main.get().findViewById<View>(id).performClick()

    /** Runs the main loop 100 ms at a time until done, as the backend answers and the timers tick. */
    private fun until(done: () -> Boolean) {
        // The deadline is wall-clock time, so a condition that never holds fails after ten seconds
        // instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not reached in 10 s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short sleep lets work running off the main loop make progress between steps.
            Thread.sleep(2)
        }
    }

    /** The first activity of that class the app started and no test took yet. */
    private fun started(name: String): Intent? {
        // Every queued start is kept, so a start of another class is not lost when this one is
        // sought.
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { intents.add(it) }
        // Matching on a dot plus the name stops suffix matches. For example, a.ChargeEndAlert does
        // not match EndAlert.
        return intents.firstOrNull { it.component!!.className.endsWith(".$name") }
    }

    private fun awaitStart(name: String): Intent {
        until { started(name) != null }
        // Removing the intent means a second await for the same class needs a new start.
        return started(name)!!.also { intents.remove(it) }
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent) = Robolectric.buildActivity(type, intent).setup().get()

    private fun withText(v: View, text: String): View? = when {
        // isShown leaves out texts that are hidden or sit under a hidden parent.
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { withText(v.getChildAt(it), text) }
        else -> null
    }

    /** The task row with that title, scrolled into view. */
    private fun row(title: String): View? {
        val list = main.get().findViewById<RecyclerView>(R.id.recycle_view)
        // Positions run from last to first. At each one, the list is scrolled there and laid out
        // before its attached children are searched. Returns the row's ll_item, or null if no
        // position shows the title.
        return (list.adapter!!.itemCount - 1 downTo 0).firstNotNullOfOrNull { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { withText(it, title) != null }?.findViewById(R.id.ll_item)
        }
    }

    /** Opens the home screen on the welfare page and waits for its header to show the backend's config. */
    private fun openMain() {
        Backend.token()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        until { main.get().findViewById<TextView>(R.id.tv_action)?.text == "点击模拟充电" }
    }

    @Test
    fun incomeTicksWhileChargingAndIsClaimedThroughTheRewardAd() {
        // With 99 stored, the message is expected to read 100 once charging has ticked.
        PreferenceHelper.putInt("charge_income", 99)
        openMain()
        // A nonzero EXTRA_PLUGGED, here 1, marks the device as plugged in.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1))
        until { text(R.id.tv_action) == "领取收益" }
        assertEquals("充电赚钱中+100金币", text(R.id.tv_message))
        assertTrue(main.get().findViewById<View>(R.id.charge_progress).isShown)
        click(R.id.iv_action)
        // The claim starts TakeGoldAlert with 5 gold and resets the stored income to 0.
        assertEquals(5, awaitStart("TakeGoldAlert").getIntExtra("extra_gold", 0))
        assertEquals(0, PreferenceHelper.getInt("charge_income"))
        // The earnings line is waited for after pause and resume, when the page reads it again.
        main.pause().resume()
        until { text(R.id.tv_current_gold) == "今日已赚5金币" }
    }

    @Test
    fun aVirtualChargeEndsWithTheChargeEndAlertWhoseButtonClaims() {
        openMain()
        click(R.id.iv_action)
        // One idle lets the click's posted work run before the label is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("赚取金币中", text(R.id.tv_action))
        // Five minutes of looper time carry the virtual charge to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        // Recreated as after a rotation, the alert's button still claims.
        val end = Robolectric.buildActivity(ChargeEndAlert::class.java, awaitStart("ChargeEndAlert")).setup().recreate().get()
        assertEquals("+60 金币", end.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals("点击模拟充电", text(R.id.tv_action))
        assertEquals("你有2次免费模拟充电的机会", text(R.id.tv_left))
        end.findViewById<View>(R.id.tv_take).performClick()
        assertEquals(5, awaitStart("TakeGoldAlert").getIntExtra("extra_gold", 0))
    }

    @Test
    fun bubblesGrantTheirCoinsAndABigOneOpensLuckyGold() {
        openMain()
        val bubbles = listOf(R.id.bubble1, R.id.bubble2, R.id.bubble3, R.id.bubble4).map { main.get().findViewById<View>(it) }
        // Waits until all four bubbles show, which needs the backend's bubble answer.
        until { bubbles.all { it.isShown } }
        // Back on the page the bubbles swing; one hidden meanwhile still stops with the page.
        main.pause().stop().restart().resume()
        val swinging = bubbles[0] as BubbleView
        // mAnim is the bubble's animator. It runs again after the page restarts.
        assertTrue(swinging.mAnim!!.isRunning)
        swinging.visibility = View.GONE
        main.pause().stop()
        assertFalse(swinging.mAnim!!.isRunning)
        swinging.visibility = View.VISIBLE
        main.restart().resume()
        val small = bubbles.first { withText(it, "领金币") != null }
        // The coin count is read from the bubble's own text, so any amount the backend gives
        // works.
        val coin = small.findViewById<TextView>(R.id.tv_gold).text.toString().toInt()
        small.performClick()
        assertEquals(coin, awaitStart("TakeGoldAlert").getIntExtra("extra_gold", 0))
        // A taken small bubble is hidden at once.
        assertFalse(small.isShown)
        bubbles.first { withText(it, "限时金币") != null }.performClick()
        awaitStart("LuckyGoldAlert")
        main.pause().resume()
        until { text(R.id.tv_current_gold) == "今日已赚${coin}金币" }
    }

    @Test
    fun taskRowsOpenTheirPagesAndAToolTaskLeavesTheListAfterwards() {
        openMain()
        // 43.0 °C, which the cool page lowers by 13.6 to 18.1 degrees
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 430))
        until { row("幸运大转盘") != null }
        row("幸运大转盘")!!.performClick()
        val wheel = open(BigWheelActivity::class.java, awaitStart("BigWheelActivity"))
        // The wheel page loads the backend's base URL followed by page/dzp.
        assertEquals(Backend.server!!.baseUrl + "page/dzp", shadowOf(wheel.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        row("看视频赚金币")!!.performClick()
        // This start is not awaited, so its data is read straight from the queue's newest entry.
        assertEquals(Backend.server!!.baseUrl + "page/video", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(row("省电优化")!!.findViewById<TextView>(R.id.tv_desc).text.matches(Regex("\\d+个耗电应用，建议省电")))
        assertEquals("CPU温度过高，建议降温", row("手机降温")!!.findViewById<TextView>(R.id.tv_desc).text.toString())
        row("手机降温")!!.performClick()
        val anim = awaitStart("CourseAnimActivity")
        assertEquals(1, anim.getIntExtra("course_anim_type", 0))
        // Main is stopped before the animation runs, as it would be under a full-screen activity.
        main.pause().stop()
        Robolectric.buildActivity(CourseAnimActivity::class.java, anim).setup()
        // Four seconds carry the cooling animation on to the complete page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val done = open(CompletePageActivity::class.java, awaitStart("CompletePageActivity"))
        // The result text loses its prefix and its ℃ suffix so the drop can be parsed as a float.
        val drop = done.findViewById<TextView>(R.id.tv_result).text.toString().removeSurrounding("已降温", "℃").toFloat()
        assertTrue(drop in 13.6f..18.1f)
        // On return, the cooling row leaves the list, the clean row stays, and earnings reach 50.
        main.restart().resume()
        until { row("手机降温") == null }
        assertTrue(row("手机清理") != null)
        until { text(R.id.tv_current_gold) == "今日已赚50金币" }
    }

    @Test
    fun startupAlertsComeInTurnAndTheWithdrawCardLeadsOn() {
        openMain()
        until { main.get().findViewById<View>(R.id.rl_warn_withdraw).isShown }
        // The withdraw card shows 0 earned and 3000 still to go.
        assertEquals("当前已赚0金币，再赚3000金币就可以领现金 去赚钱", text(R.id.tv_warn_withdraw))
        click(R.id.iv_lucky_wheel)
        assertTrue(awaitStart("BigWheelActivity").extras.toString().contains("/page/dzp"))
        // The packet is started at startup. It is built and its action clicked while main is
        // paused.
        val packet = open(NewUserAlert::class.java, awaitStart("NewUserAlert"))
        main.pause()
        packet.findViewById<View>(R.id.tv_action).performClick()
        awaitStart("RedPackageDetailAlert")
        main.resume()
        awaitStart("SignInAlert")
        // One more resume brings the daily-withdraw attain alert, after which earnings read 3000.
        main.pause().resume()
        awaitStart("DailyWithdrawAttainAlert")
        assertEquals("今日已赚3000金币", text(R.id.tv_current_gold))
        click(R.id.btn_cash_out)
        awaitStart("DailyWithdrawAlert")

        // Once the page's view is gone, a later daily-coin answer reaches none of its views.
        val fragments = main.get().supportFragmentManager
        // commitNow detaches the welfare fragment at once, so its view is destroyed before the
        // next load.
        fragments.beginTransaction().detach(fragments.fragments.filterIsInstance<WelfareFragment>().single()).commitNow()
        val withdraw = ServiceFactory.getInstance().getService(DailyWithdrawManager::class.java)
        var loaded = false
        withdraw.add(object : DailyWithdrawListener {
            override fun onDailyCoinLoaded(dailyCoinBean: DailyCoinBean) { loaded = true }
        })
        withdraw.loadDailyCoin()
        until { loaded }
    }

    @Test
    fun pullToRefreshEndsItsSpinner() {
        openMain()
        val refresh = main.get().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // autoRefresh starts the spinner as a pull would; the wait ends when refreshing stops.
        refresh.autoRefresh()
        until { !refresh.isRefreshing }
    }

    @Test
    fun aLoadErrorOffersARetryThatLoadsThePage() {
        Backend.token()
        // The stored token is overwritten, so the first requests are refused and the page shows
        // the retry text.
        PreferenceHelper.putString("access_token_key", "expired")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        until { withText(main.get().window.decorView, "加载失败，点击重试") != null }
        // Every refused request logs the device in again; the retry goes after the last of them.
        Thread.sleep(300)
        Backend.token()
        withText(main.get().window.decorView, "加载失败，点击重试")!!.performClick()
        until { text(R.id.tv_action) == "点击模拟充电" }
        assertNull(withText(main.get().window.decorView, "加载失败，点击重试"))
    }

    @Test
    fun theUpdateDialogShowsWhenTheBackendOffersOneAndStaysAwayOtherwise() {
        openMain()
        until { started("NewUserAlert") != null }
        Thread.sleep(300) // the backend's answer to the update check has come by now
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // No dialog appears while the backend offers no update.
        assertNull(ShadowDialog.getLatestDialog())
        // Main is destroyed before it is reopened with an update on offer.
        main.pause().stop().destroy()
        // update_type 1 with version_name 2.0, which the dialog shows as V2.0.
        Backend.server!!.update = JSONObject().put("update_type", 1).put("version_name", "2.0").put("download_url", "u")
        try {
            openMain()
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            Backend.server!!.update = null
        }
        val dialog = ShadowDialog.getLatestDialog() as UpdateAppDialog
        assertEquals("发现新版本 V2.0", dialog.versionView.text.toString())
    }
}
