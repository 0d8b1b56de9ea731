/*
 * Drives the mine page, the last tab of MainActivity, through balance display, withdraw options,
 * the daily card and its links. The companion helpers share the steps. awaitStart drains started
 * intents until the wanted activity, grant earns coins through a reward video request, and bind
 * agrees and presses a login button. Each test builds the activities the app starts from their
 * intents, clicks through them, and checks the page's texts or the services' state. After each
 * test the backend's switchChanges is reset to an empty JSONObject, so one test's switch overrides
 * never reach the next.
 */
package com.alvaza.chargebao

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.AdType
import app.core.BigWheelFragment
import app.core.ChargeManager
import app.core.CoolingRule
import app.core.InspireVideoListener
import app.core.ServiceFactory
import app.core.AccountMgr
import app.core.WithdrawCallback
import app.core.WithdrawManager
import com.alvaza.chargebao.bean.WithdrawRecordBean
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.DailyWithdrawAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawShortAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawSuccessAlert
import com.alvaza.chargebao.main.alert.WithdrawConfirmAlert
import com.alvaza.chargebao.main.alert.WithdrawShortAlert
import com.alvaza.chargebao.main.setting.SettingActivity
import com.alvaza.chargebao.main.webview.WebViewActivity
import com.alvaza.chargebao.main.withdraw.LoginActivity
import com.alvaza.chargebao.main.withdraw.WithdrawRecordActivity
import com.alvaza.chargebao.main.withdraw.WithdrawSuccessActivity
import com.talletra.app.MineFragment
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MineTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()

        /**
         * Looks up a service from ServiceFactory by its class.
         */
        fun <T> service(type: Class<T>): T = ServiceFactory.getInstance().getService(type)

        /** Waits until the app starts that activity, passing over the others it starts, and gives the intent. */
        fun awaitStart(activity: Class<*>): Intent {
            var found: Intent? = null
            Backend.idleUntil {
                // The sequence ends when nextStartedActivity gives null; every intent it passes
                // over is taken off the queue, so a later awaitStart cannot find it.
                found = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                    .firstOrNull { it.component?.className == activity.name }
                found != null
            }
            return found!!
        }

        /**
         * Runs the main looper's delayed work for that many seconds of its clock.
         */
        fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

        /** Coins the backend grants, as for a watched reward video. */
        fun grant(coin: Int) {
            // Set by any reward result; a new listener is added on each call.
            var done = false
            service(ChargeManager::class.java).add(object : InspireVideoListener {
                override fun onRewardResult(success: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) { done = true }
            })
            // Subtype 1 and id 0; the coin count is the amount the backend grants.
            service(ChargeManager::class.java).requestReward(AdType.REWARD_VIDEO_TYPE, 1, coin, 0)
            Backend.idleUntil { done }
        }

        /** Binds an account on the bind screen: agree, then the button (ll_login_zfb or ll_login_wx). */
        fun bind(login: LoginActivity, button: Int) {
            login.findViewById<View>(R.id.tv_agree).performClick()
            login.findViewById<View>(button).performClick()
            // The bind screen finishing is taken as the sign that binding answered.
            Backend.idleUntil { login.isFinishing }
        }
    }

    /**
     * Leaves the backend with no switch overrides for the next test.
     */
    @After fun switchesBack() { Backend.server!!.switchChanges = JSONObject() }

    private lateinit var main: ActivityController<MainActivity>

    /** MainActivity, then the last tab, 钱包; gives the mine page. */
    private fun openMine(): View {
        // visible() attaches the window, so isShown checks on the page's views work.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        val tabs = main.get().findViewById<ViewGroup>(R.id.layout_tab)
        // The last child of layout_tab is the mine tab.
        tabs.getChildAt(tabs.childCount - 1).performClick()
        // Idles so the tab switch's fragment work runs before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // first throws if no MineFragment was added.
        return main.get().supportFragmentManager.fragments.first { it is MineFragment }.requireView()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun balanceCountsUpAndAPickedOptionIsConfirmedThenCashedOut() {
        Backend.token()
        // 30000 is granted and seen in the account before the page opens, then 500 more, so the
        // page starts from 30000 and counts up by 500.
        grant(30000)
        service(AccountMgr::class.java).requestAccountInfo()
        Backend.idleUntil { service(AccountMgr::class.java).getBalance() == 30000L }
        grant(500)
        val mine = openMine()
        // The account's answer may already have come and started the count up.
        assertTrue("the stored balance, not the exchange rate", text(mine, R.id.tv_balance) in setOf("30000", "30500"))
        val grid = mine.findViewById<RecyclerView>(R.id.recycle_view)
        // The withdraw grid waits for its four options from the backend.
        Backend.idleUntil { grid.adapter!!.itemCount == 4 }
        assertTrue("the +500 flies in first", mine.findViewById<View>(R.id.mine_add_gold_layout).isShown)
        // Five seconds of looper time let the count up finish.
        idleFor(5)
        assertEquals("30500", text(mine, R.id.tv_balance))
        // 30500 coins show as 3.05 yuan, 10000 coins to a yuan; the 1 yuan cash out below takes
        // 30500 to 20500.
        assertEquals("≈3.05元", text(mine, R.id.tv_cash))

        // Clicks the option at that grid position, builds the confirm alert from the intent it
        // starts, and picks Alipay.
        fun confirm(option: Int): WithdrawConfirmAlert {
            grid.getChildAt(option).performClick()
            return Robolectric.buildActivity(WithdrawConfirmAlert::class.java, awaitStart(WithdrawConfirmAlert::class.java)).setup().get()
                .apply { findViewById<View>(R.id.tv_zfb).performClick() }
        }
        var alert = confirm(2) // 5元, more than the balance
        // With no Alipay account bound, this click leads to LoginActivity rather than a withdraw.
        alert.findViewById<View>(R.id.tv_withdraw).performClick()
        bind(Robolectric.buildActivity(LoginActivity::class.java, awaitStart(LoginActivity::class.java)).setup().get(), R.id.ll_login_zfb)
        // The same alert is tried again once bound; at 10000 coins a yuan, 5 yuan needs 50000,
        // more than 30500, so the short alert opens and the confirm alert closes.
        alert.findViewById<View>(R.id.tv_withdraw).performClick()
        awaitStart(WithdrawShortAlert::class.java)
        assertTrue(alert.isFinishing)

        // Option 1 is 1 yuan, 10000 coins, which 30500 covers.
        alert = confirm(1)
        alert.findViewById<View>(R.id.tv_withdraw).performClick()
        val success = Robolectric.buildActivity(WithdrawSuccessActivity::class.java, awaitStart(WithdrawSuccessActivity::class.java)).setup().get()
        // The account's new balance comes back after the withdraw's answer; then it counts down.
        Backend.idleUntil { service(AccountMgr::class.java).getBalance() == 20500L }
        // Lets the count down to 20500 finish.
        idleFor(5)
        assertEquals("20500", text(mine, R.id.tv_balance))
        var records: List<WithdrawRecordBean>? = null
        service(WithdrawManager::class.java).add(object : WithdrawCallback {
            override fun onWithdrawRecordList(records2: List<WithdrawRecordBean>?, isRefresh: Boolean) { records = records2 }
        })
        service(WithdrawManager::class.java).refreshWithdrawRecords()
        Backend.idleUntil { records != null }
        // The success screen shows the amount, a time starting yyyy-MM-dd HH:mm, and the serial
        // number.
        assertEquals("￥1", text(success.window.decorView, R.id.tv_amount))
        assertTrue(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*").matches(text(success.window.decorView, R.id.tv_withdraw_time)))
        // single() fails unless exactly one record exists, so the shown number must be this
        // withdraw's.
        assertEquals(records!!.single().serial_number, text(success.window.decorView, R.id.tv_withdraw_number))
    }

    @Test
    fun dailyCardOpensTheAlertForItsStatusAndCashesOutByWeChat() {
        Backend.token()
        val mine = openMine()
        // The daily card's text fills in once the daily coin answer arrives.
        Backend.idleUntil { text(mine, R.id.tv_current_gold) == "今日已赚0金币" }
        assertEquals("每日赚满3000金币可领现金", text(mine, R.id.tv_withdraw_subtitle))
        mine.findViewById<View>(R.id.tv_take_cash).performClick()
        val short = awaitStart(DailyWithdrawShortAlert::class.java)
        // -1 as the default makes a missing extra fail the check.
        assertEquals(listOf(3000, 0), listOf(short.getIntExtra("total_coin", -1), short.getIntExtra("current_coin", -1)))

        grant(3000)
        val tabs = main.get().findViewById<ViewGroup>(R.id.layout_tab)
        // Switching to the first tab and back makes the mine page load the daily coins again.
        tabs.getChildAt(0).performClick()
        tabs.getChildAt(tabs.childCount - 1).performClick()
        Backend.idleUntil { text(mine, R.id.tv_current_gold) == "今日已赚3000金币" }
        mine.findViewById<View>(R.id.tv_take_cash).performClick()
        val intent = awaitStart(DailyWithdrawAlert::class.java)
        // 3000 daily coins offer 0.3 yuan, again 10000 coins to a yuan.
        assertEquals(0.3f, intent.getFloatExtra("money", 0f))
        assertEquals("mine", intent.getStringExtra("from"))

        var alert = Robolectric.buildActivity(DailyWithdrawAlert::class.java, intent).setup().get()
        alert.findViewById<View>(R.id.tv_withdraw_wx).performClick()
        assertTrue("no WeChat account yet: the alert closes for the bind screen", alert.isFinishing)
        bind(Robolectric.buildActivity(LoginActivity::class.java, awaitStart(LoginActivity::class.java)).setup().get(), R.id.ll_login_wx)
        // The first alert closed, so a new one is built from the same intent after binding WeChat.
        alert = Robolectric.buildActivity(DailyWithdrawAlert::class.java, intent).setup().get()
        alert.findViewById<View>(R.id.tv_withdraw_wx).performClick()
        assertEquals(3000, awaitStart(DailyWithdrawSuccessAlert::class.java).getIntExtra("total_coin", 0))
        assertTrue(alert.isFinishing)

        // Once cashed out, the card opens the success alert directly.
        mine.findViewById<View>(R.id.tv_take_cash).performClick()
        awaitStart(DailyWithdrawSuccessAlert::class.java)
        tabs.getChildAt(0).performClick()
        tabs.getChildAt(tabs.childCount - 1).performClick()
        Backend.idleUntil { text(mine, R.id.tv_current_gold) == "今日已提现" }
    }

    @Test
    fun linksOpenTheirPagesAndTheWheelJumpFindsTheWheelWithoutScratch() {
        Backend.token()
        // The backend overrides scratch_enabled to 0 and cooling_down to 1; init reloads the rule
        // so the app sees them.
        Backend.server!!.switchChanges = JSONObject().put("scratch_enabled", 0).put("cooling_down", 1)
        val rule = service(CoolingRule::class.java).apply { init() }
        Backend.idleUntil { !rule.isScratchEnabled() }
        val mine = openMine()
        // Waits for the config's urls, which the links below open.
        Backend.idleUntil { service(ChargeManager::class.java).url != null }
        assertTrue("the banner ad", mine.findViewById<ViewGroup>(R.id.fl_ad).childCount > 0)

        mine.findViewById<View>(R.id.iv_setting).performClick()
        awaitStart(SettingActivity::class.java)
        mine.findViewById<View>(R.id.tv_withdraw_record).performClick()
        awaitStart(WithdrawRecordActivity::class.java)
        mine.findViewById<View>(R.id.tv_withdraw_title).performClick()
        val rules = awaitStart(WebViewActivity::class.java)
        assertEquals(service(ChargeManager::class.java).url!!.txgz, rules.getStringExtra("target_url"))

        assertTrue(mine.findViewById<View>(R.id.cl_game).isShown)
        // The wheel entry starts MainActivity again; its intent goes to the running controller
        // through newIntent.
        mine.findViewById<View>(R.id.ll_dzp).performClick()
        main.newIntent(awaitStart(MainActivity::class.java))
        val pager = main.get().findViewById<ViewPager2>(R.id.view_pager)
        // FragmentStateAdapter tags its fragments "f" plus the item id, which with default ids is
        // the page's position.
        assertTrue(main.get().supportFragmentManager.findFragmentByTag("f" + pager.currentItem) is BigWheelFragment)
    }
}
