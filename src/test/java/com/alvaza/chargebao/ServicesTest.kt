/*
 * Checks the services other than ChargeManager: login and token refresh, sign-in, daily withdraw,
 * reward ads, error messages, Alipay binding and cash-out. grant and loadConfig add a listener,
 * send one request and idle until its callback fires. Most tests first wait for the login token;
 * the error message test sends no requests. Callback values land in local variables or lists that
 * Backend.idleUntil polls and the asserts then read.
 */
package com.alvaza.chargebao

import androidx.appcompat.app.AppCompatActivity
import app.core.AdPresenter
import app.core.AliPayBindActions
import app.core.AliPayBindListener
import app.core.WithdrawCallback
import app.core.WithdrawManager
import com.alvaza.chargebao.bean.WithdrawRecordBean
import com.alvaza.chargebao.main.withdraw.LoginActivity
import app.core.AdType
import app.core.ChargeManager
import app.core.DailyWithdrawListener
import app.core.DailyWithdrawManager
import app.core.InspireVideoListener
import app.core.PreferenceHelper
import app.core.ServiceFactory
import app.core.SignInPresenter
import app.core.SignInCallback
import app.core.AccountMgr
import app.core.errorMessage
import com.alvaza.chargebao.bean.DailyCoinBean
import com.alvaza.chargebao.bean.DailyWithdrawBean
import com.alvaza.chargebao.bean.SignInBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private fun <T> service(type: Class<T>) = ServiceFactory.getInstance().getService(type)

    /**
     * Earns coins with a reward video request and returns once any reward result arrives.
     */
    private fun grant(coin: Int) {
        val charge = service(ChargeManager::class.java)
        var done = false
        charge.add(object : InspireVideoListener {
            override fun onRewardResult(success: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) { done = true }
        })
        charge.requestReward(AdType.REWARD_VIDEO_TYPE, 1, coin, 0)
        Backend.idleUntil { done }
    }

    /**
     * Requests the charge config and returns after onChargeInfoLoaded.
     */
    private fun loadConfig() {
        var loaded = false
        val charge = service(ChargeManager::class.java)
        charge.add(object : InspireVideoListener { override fun onChargeInfoLoaded() { loaded = true } })
        charge.requestChargeConfig(true)
        Backend.idleUntil { loaded }
    }

    @Test
    fun deviceLoginStoresTokenAndA1022AnswerLogsInAgain() {
        val token = Backend.token()
        assertEquals(token, service(AccountMgr::class.java).getAccessToken())

        // The stored token is replaced by "stale"; the account request then gets a 1022 answer,
        // the app logs in again, and the stored token becomes the original again.
        PreferenceHelper.put("access_token_key", "stale")
        service(AccountMgr::class.java).requestAccountInfo()
        Backend.idleUntil { PreferenceHelper.getString("access_token_key") == token }
    }

    @Test
    fun signInNormalThenTheAlertWaitsAndASecondIsRefused() {
        Backend.token()
        val signIn = service(SignInPresenter::class.java)
        // The sign-in alert cannot show before the charge config loads, and can after.
        assertFalse(signIn.canShowAlert())
        loadConfig()
        assertTrue(signIn.canShowAlert())

        val results = ArrayList<List<Any?>>()
        signIn.add(object : SignInCallback {
            override fun onSignInResult(success: Boolean, type: Int, bean: SignInBean?) {
                results.add(listOf(success, type, bean?.checkin_coin, bean?.checkined_days))
            }
        })
        signIn.requestSignIn(1)
        Backend.idleUntil { results.size == 1 }
        // A normal sign-in gives 100 coins on day 1, after which the alert no longer shows.
        assertEquals(listOf(true, 1, 100, 1), results[0])
        assertFalse(signIn.canShowAlert())

        signIn.requestSignIn(1)
        Backend.idleUntil { results.size == 2 }
        // A second sign-in the same day fails with no bean, so coin and days are null.
        assertEquals(listOf(false, 1, null, null), results[1])
    }

    @Test
    fun doubledSignInGivesTwiceTheCoins() {
        Backend.token()
        val signIn = service(SignInPresenter::class.java)
        var coin = 0
        signIn.add(object : SignInCallback {
            override fun onSignInResult(success: Boolean, type: Int, bean: SignInBean?) { coin = bean!!.checkin_coin!! }
        })
        signIn.requestSignIn(2)
        Backend.idleUntil { coin > 0 }
        // Type 2 is the doubled sign-in: 2 times 100 is 200.
        assertEquals(200, coin)
    }

    @Test
    fun dailyCoinProgressAndWithdrawAlertAtMostTwiceADay() {
        Backend.token()
        val daily = service(DailyWithdrawManager::class.java)
        var coins: DailyCoinBean? = null
        var withdraw: Pair<DailyWithdrawBean, String>? = null
        daily.add(object : DailyWithdrawListener {
            override fun onDailyCoinLoaded(dailyCoinBean: DailyCoinBean) { coins = dailyCoinBean }
            override fun onDailyWithdrawResult(dailyWithdrawBean: DailyWithdrawBean, from: String) { withdraw = dailyWithdrawBean to from }
        })
        daily.loadDailyCoin()
        Backend.idleUntil { coins != null }
        // Status 0 with no coins earned today; the alert is not due.
        assertEquals(0, coins!!.daily_cashout_status)
        assertFalse(daily.shouldShowDailyWithdraw())

        grant(3000)
        coins = null
        daily.loadDailyCoin()
        Backend.idleUntil { coins != null }
        assertEquals(3000, coins!!.daily_coin)
        // At 3000 coins the status turns to 1 and the alert is due once; asking again with the
        // same coins gives false.
        assertEquals(1, coins!!.daily_cashout_status)
        assertTrue(daily.shouldShowDailyWithdraw())
        assertFalse("same coins, no new alert", daily.shouldShowDailyWithdraw())

        // Two recorded alerts use up the day's two, so more coins still bring no alert.
        daily.updateDailyAlert(3000)
        daily.updateDailyAlert(3000)
        grant(10)
        coins = null
        daily.loadDailyCoin()
        Backend.idleUntil { coins != null }
        assertFalse("two alerts today already", daily.shouldShowDailyWithdraw())

        // The "home" origin comes back with the result.
        daily.withdraw("home")
        Backend.idleUntil { withdraw != null }
        assertEquals(1, withdraw!!.first.status)
        assertEquals("home", withdraw!!.second)
    }

    @Test
    fun rewardAdCallsBackThatTheRewardWasEarned() {
        Backend.token()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Boolean? = null
        // The callback receives whether the reward was earned; true here.
        service(AdPresenter::class.java).showRewardAd(activity, "page_ad_reward", "req", "show") { result = it }
        Backend.idleUntil { result != null }
        assertEquals(true, result)
    }

    @Test
    fun errorCodesMapToTheirMessages() {
        assertEquals("超过每日签到次数", errorMessage(3402, "x"))
        assertEquals("access_token错误", errorMessage(1022, "x"))
        // 3205 has its own message, so the passed text is not used.
        assertNotEquals("x", errorMessage(3205, "x"))
        // An unknown code falls back to the message passed in.
        assertEquals("x", errorMessage(4242, "x"))
    }

    private fun bindAlipay(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binder = service(AliPayBindActions::class.java)
        var bound = 0
        binder.add(object : AliPayBindListener { override fun onBind(type: Int) { bound = type } })
        // Type 1 is Alipay; the listener records the bound type, so 0 means no answer yet.
        binder.authorize(login, 1)
        Backend.idleUntil { bound != 0 }
        assertEquals("the Alipay button binds Alipay", 1, bound)
        return login
    }

    @Test
    fun bindAndUnbindChangeTheAccountsBindState() {
        Backend.token()
        bindAlipay()
        val account = service(AccountMgr::class.java)
        assertTrue(account.isBound(1))
        assertFalse(account.isBound(2))

        var unbound = 0
        service(AliPayBindActions::class.java).add(object : AliPayBindListener { override fun onUnbind(type: Int) { unbound = type } })
        // Unbinding Alipay clears the account's bind state for type 1.
        service(AliPayBindActions::class.java).unbindAliPay(1)
        Backend.idleUntil { unbound == 1 }
        assertFalse(account.isBound(1))
    }

    @Test
    fun withdrawOutNeedsCoinsAndListsTheRecord() {
        Backend.token()
        val activity = bindAlipay()
        val manager = service(WithdrawManager::class.java)
        val results = ArrayList<List<Any?>>()
        var records: List<WithdrawRecordBean>? = null
        manager.add(object : WithdrawCallback {
            override fun onWithdrawOutResult(success: Boolean, money: String, reason: String?, type: Int, isShort: Boolean) {
                results.add(listOf(success, money, type, isShort))
            }
            override fun onWithdrawRecordList(records2: List<WithdrawRecordBean>?, isRefresh: Boolean) { records = records2 }
        })
        // withdraw returns true when the request starts; with no coins the result reports failure
        // and isShort.
        assertTrue(manager.withdraw("1", 1, 1, activity))
        Backend.idleUntil { results.size == 1 }
        assertEquals("short of coins", listOf(false, "1", 1, true), results[0])

        // 10000 coins cover 1 yuan, so the second try succeeds and leaves one record of money "1".
        grant(10000)
        manager.withdraw("1", 1, 1, activity)
        Backend.idleUntil { results.size == 2 }
        assertEquals(listOf(true, "1", 1, false), results[1])
        manager.refreshWithdrawRecords()
        Backend.idleUntil { records != null }
        assertEquals(listOf("1"), records!!.map { it.money })

        // With WeChat (type 2) unbound, withdraw refuses at once and returns false.
        assertFalse("WeChat is not bound", manager.withdraw("1", 1, 2, activity))
    }
}
