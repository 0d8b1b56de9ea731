/*
 * Robolectric tests of the sign-in, bubble, video-reward and new-user-packet flows. Each test
 * drives alert activities by clicking their views, then checks the texts they show, which activity
 * the app starts next, and the coin balance read back through AccountMgr. The companion helpers
 * are shared by every test. started pulls the application's started-activity queue until an intent
 * for the wanted class appears, then builds that activity from it. config logs in and loads the
 * charge config, and balance registers a listener and then requests the account info. Tests that
 * move Backend.server's clockAhead depend on the @After hook to set it back to zero.
 */
package com.alvaza.chargebao

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AccountBalanceListener
import app.core.AdType
import app.core.ChargeManager
import app.core.InspireVideoListener
import app.core.MyFactory
import app.core.ServiceFactory
import app.core.SignInPresenter
import app.core.AccountMgr
import com.alvaza.chargebao.bean.SignInBean
import com.alvaza.chargebao.main.alert.HomeTakeCashAlert
import com.alvaza.chargebao.main.alert.LuckyGoldAlert
import com.alvaza.chargebao.main.alert.NewUserAlert
import com.alvaza.chargebao.main.alert.RedPackageAlert
import com.alvaza.chargebao.main.alert.RedPackageDetailAlert
import com.alvaza.chargebao.main.alert.SignInAlert
import com.alvaza.chargebao.main.alert.SignInResultAlert
import com.alvaza.chargebao.main.alert.TakeGoldAlert
import com.alvaza.chargebao.view.SignInWeekView
import app.core.SignInCallback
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
class SignInRewardTest {
    companion object {
        /**
         * Backend.start is called once before the first test of the class, not before each test.
         */
        @BeforeClass @JvmStatic fun backend() = Backend.start()

        /** Waits for the app to start an activity of this class (others started meanwhile are passed over) and builds it. */
        fun <T : Activity> started(cls: Class<T>): ActivityController<T> {
            var next: Intent? = null
            // The predicate assigns next on every poll, so after the wait it holds the matching
            // intent. Each poll consumes one queued intent, which is how starts of other classes
            // are skipped.
            Backend.idleUntil { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next?.component?.className == cls.name }
            // setup takes the activity through create, start and resume, so its views can be found
            // and clicked right away.
            return Robolectric.buildActivity(cls, next).setup()
        }

        fun <T : Activity> opened(cls: Class<T>): T = started(cls).get()

        /**
         * Returns the TextView's text as a String so tests can compare it with literals. It throws
         * if the id is not in the current layout.
         */
        fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

        /** Logs the device in and loads the home config. */
        fun config(): ChargeManager {
            Backend.token()
            val manager = ServiceFactory.getInstance().getService(ChargeManager::class.java)
            manager.requestChargeConfig(true)
            // The wait ends once manager.url turns non-null, which is the sign that the config
            // answer has been applied; no fixed delay is used.
            Backend.idleUntil { manager.url != null }
            return manager
        }

        /** The coin balance that the backend holds for the user. */
        fun balance(): Long {
            val account = ServiceFactory.getInstance().getService(AccountMgr::class.java)
            // -1 means no answer yet. Any real balance, including zero, satisfies coins >= 0 and
            // ends the wait.
            var coins = -1L
            // The listener is added before the request so that the answer cannot arrive unheard.
            // It is never removed, so a later balance change in the same test also overwrites
            // coins.
            account.add(object : AccountBalanceListener {
                override fun onAccountBalanceChange(balance: Long, money: String) { coins = balance }
            })
            account.requestAccountInfo()
            Backend.idleUntil { coins >= 0 }
            return coins
        }
    }

    /**
     * This is a getter, so each use reads the current application instead of one captured when the
     * instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A test that moves the backend clock leaves clockAhead set. Resetting it here keeps the next
     * test at offset 0.
     */
    @After
    fun clockBack() { Backend.server!!.clockAhead = 0 }

    /**
     * Each day cell's icon is a child with id icon, so the lookup goes through the day's container
     * id first.
     */
    private fun Activity.dayIcon(dayId: Int) = findViewById<View>(dayId).findViewById<ImageView>(R.id.icon)

    @Test
    fun signingInShowsTheCoinsAndTheWeekAndTheDoubleAddsItsCoins() {
        config()
        val alert = Robolectric.buildActivity(SignInAlert::class.java).setup().get()
        // A fresh config allows three sign-ins today, and the remaining-times label shows that
        // count.
        assertEquals("今天剩余：3次", alert.text(R.id.tv_surplus_times))
        // A normal sign-in finishes the sign-in alert and starts the result alert; opened waits
        // for that start.
        alert.findViewById<View>(R.id.tv_normal_sign).performClick()
        val result = opened(SignInResultAlert::class.java)
        assertTrue(alert.isFinishing)
        assertEquals("恭喜获得100金币", result.text(R.id.tv_title))
        assertEquals("再签到2天可以获得现金红包", result.text(R.id.tv_sub))
        // Day 1 shows the signed icon and day 3 the red-packet icon, which agrees with the sub
        // text that two more days lead to a packet.
        assertEquals(R.drawable.ic_has_sign, shadowOf(result.dayIcon(R.id.view_day1).drawable).createdFromResId)
        assertEquals(R.drawable.ic_sign_red_package, shadowOf(result.dayIcon(R.id.view_day3).drawable).createdFromResId)

        // Clicking double opens a second result alert. It shows the doubled amount and hides its
        // give-up button.
        result.findViewById<View>(R.id.tv_double_sign).performClick()
        val doubled = opened(SignInResultAlert::class.java)
        assertEquals("恭喜获得200金币", doubled.text(R.id.tv_title))
        assertEquals(View.GONE, doubled.findViewById<View>(R.id.tv_give_up).visibility)
        // 300 is 100 for the normal sign-in plus 200 for the doubled one, so both grants reached
        // the backend.
        assertEquals(300L, balance())
    }

    @Test
    fun aDoubledSignInOnTheThirdDayOpensItsPacketWithTheBalance() {
        val manager = config()
        val presenter = MyFactory.getInstance().getService(SignInPresenter::class.java)
        // signedIn counts successful results, so each loop pass can wait for exactly its own
        // answer.
        var signedIn = 0
        presenter.add(object : SignInCallback {
            override fun onSignInResult(success: Boolean, type: Int, bean: SignInBean?) { if (success) signedIn++ }
        })
        for (day in 0..1) {
            // clockAhead is day × 86,400,000 ms, so it is 0 on the first pass and 86,400,000 (one
            // day) on the second. The two sign-ins therefore fall a day apart.
            Backend.server!!.clockAhead = day * 86_400_000L
            presenter.requestSignIn(1)
            // Waits for the answer itself, so that it cannot reach the alert opened below.
            Backend.idleUntil { signedIn == day + 1 }
        }
        // Two days ahead, the alert opens on the third day of the run. The sub text then counts
        // four more days, not two.
        Backend.server!!.clockAhead = 2 * 86_400_000L
        val alert = Robolectric.buildActivity(SignInAlert::class.java).setup().get()
        alert.findViewById<View>(R.id.tv_double_sign).performClick()
        val result = opened(SignInResultAlert::class.java)
        assertEquals("恭喜获得200金币", result.text(R.id.tv_title))
        assertEquals("再签到4天可以获得现金红包", result.text(R.id.tv_sub))

        // Day 3 now holds the packet, so clicking its icon starts the red-package alert. Clicking
        // that alert's background starts the detail alert.
        result.dayIcon(R.id.view_day3).performClick()
        val packet = opened(RedPackageAlert::class.java)
        packet.findViewById<View>(R.id.iv_bg).performClick()
        val detail = opened(RedPackageDetailAlert::class.java)
        assertEquals("+1000金币(≈0.10元)", detail.text(R.id.tv_amount))
        // The balance line fills in later than the amount, so the test waits for it. The expected
        // 1400 includes the packet's 1000.
        Backend.idleUntil { detail.text(R.id.tv_balance) == "我的金币：1400" }
        assertEquals("再赚0.16元即可提现", detail.text(R.id.tv_last_withdraw_amount))
        // third_red_packet at 1 records that the packet was taken. The rebind below passes that
        // state to the week view directly.
        assertEquals(1, manager.getCheckInInfo()!!.third_red_packet)
        // Bound again with the packet collected, day 3 opens nothing.
        result.findViewById<SignInWeekView>(R.id.week_view).bindDays(3, true, false) {}
        result.dayIcon(R.id.view_day3).performClick()
        // Drains every queued start and checks that none is a red-package alert; this also leaves
        // the queue empty.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component!!.className == RedPackageAlert::class.java.name })
    }

    @Test
    fun theResultClosesWithoutItsExtraAndItsHintStopsAtZero() {
        // Built with no extras, the result alert finishes at once.
        assertTrue(Robolectric.buildActivity(SignInResultAlert::class.java).setup().get().isFinishing)
        // For this bean, the hint's expected day count is 0, which the test name gives as the
        // lower bound.
        SignInResultAlert.start(app, SignInBean(100, 2, 1, 8, 0, 1), true, "sign")
        assertEquals("再签到0天可以获得现金红包", opened(SignInResultAlert::class.java).text(R.id.tv_sub))
    }

    @Test
    fun aWatchedVideoGrantsItsGold() {
        Backend.token()
        // 80 gold is passed in. The cash alert shows it, then finishes and starts the gold alert,
        // and the backend balance ends at exactly 80.
        HomeTakeCashAlert.start(app, 80)
        val cash = opened(HomeTakeCashAlert::class.java)
        assertEquals("+80金币", cash.text(R.id.tv_amount))
        val gold = opened(TakeGoldAlert::class.java)
        assertTrue(cash.isFinishing)
        assertEquals("恭喜获得80金币", gold.text(R.id.tv_amount))
        assertEquals(80L, balance())
    }

    @Test
    fun aRefusedVideoRewardShowsNoGold() {
        Backend.token()
        // With 0 gold, the cash alert finishes and starts nothing. The list built by draining the
        // queue must be empty.
        HomeTakeCashAlert.start(app, 0)
        val cash = opened(HomeTakeCashAlert::class.java)
        Backend.idleUntil { cash.isFinishing }
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(emptyList<String>(), started)
    }

    @Test
    fun theDoubleOfATakenBubblePaysItsCoinsAgain() {
        val manager = config()
        // grant stays 0 until the reward listener reports. It then holds the id from the answer,
        // which the double request passes on.
        var grant = 0
        manager.add(object : InspireVideoListener {
            override fun onRewardResult(success: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) { grant = id }
        })
        manager.startPolling()
        Backend.idleUntil { manager.getBubbles().isNotEmpty() }
        // type 1 is the bubble this test treats as small. first throws if polling returned none of
        // that type.
        val bubble = manager.getBubbles().first { it.type == 1 }
        manager.requestReward(AdType.BUBBLE_TYPE, 1, bubble.coin!!, bubble.id!!)
        Backend.idleUntil { grant != 0 }
        // As the welfare page offers a small bubble's coins.
        TakeGoldAlert.start(app, bubble.coin!!, true, AdType.DOUBLE_TYPE, 1, grant, AdType.BUBBLE_TYPE)
        val gold = opened(TakeGoldAlert::class.java)
        gold.findViewById<View>(R.id.tv_take_double_gold).performClick()
        val doubled = opened(TakeGoldAlert::class.java)
        // The doubled alert repeats the same coin count and hides its double button, so it cannot
        // be doubled twice.
        assertEquals("恭喜获得${bubble.coin}金币", doubled.text(R.id.tv_amount))
        assertEquals(View.GONE, doubled.findViewById<View>(R.id.tv_take_double_gold).visibility)
        // The balance is twice the bubble's coins: once for taking it and once for the double.
        assertEquals(2L * bubble.coin!!, balance())
    }

    @Test
    fun theBigBubbleIsTakenThroughAVideo() {
        val manager = config()
        manager.startPolling()
        Backend.idleUntil { manager.getBubbles().isNotEmpty() }
        // type 2 is the bubble this test treats as big; its coin and id are handed to
        // LuckyGoldAlert.
        val big = manager.getBubbles().first { it.type == 2 }
        LuckyGoldAlert.start(app, big.coin!!, big.id!!)
        val lucky = opened(LuckyGoldAlert::class.java)
        assertEquals("+${big.coin}金币", lucky.text(R.id.tv_content))
        // The balance line fills in only after the backend answers, so the test waits for it and
        // compares the whole string as it stands.
        Backend.idleUntil { lucky.text(R.id.tv_balance) == "我的金币:image0≈0.00元" }
        lucky.findViewById<View>(R.id.tv_receive_reward).performClick()
        assertEquals("恭喜获得${big.coin}金币", opened(TakeGoldAlert::class.java).text(R.id.tv_amount))
        assertEquals(big.coin!!.toLong(), balance())
    }

    @Test
    fun theNewUserPacketPaysTheBackendsAmount() {
        Backend.token()
        // The activity is built without a start intent, after logging in.
        val alert = Robolectric.buildActivity(NewUserAlert::class.java).setup().get()
        assertEquals("8.88元", alert.text(R.id.tv_money))
        alert.findViewById<View>(R.id.tv_action).performClick()
        Backend.idleUntil { alert.isFinishing }
        // balance() is called again on each poll because the grant lands some time after the alert
        // finishes. 3000 is the amount expected from the backend.
        Backend.idleUntil { balance() == 3000L }
    }
}
