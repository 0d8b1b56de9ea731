/*
 * Checks ChargeManager and the services around it against the BackendServer that Backend.start
 * runs once per class. Before each test, loadConfig waits for the login token, adds a listener
 * that records each reward result, asks for the charge config, then idles until the config
 * callback fires. Each test then sends one request and waits with Backend.idleUntil for its
 * callback. It asserts on the manager's cached state or on what the listeners caught.
 */
package com.alvaza.chargebao

import app.core.AdType
import app.core.ChargeManager
import app.core.CoolingRule
import app.core.CoolingScene
import app.core.InspireVideoListener
import app.core.ServiceFactory
import app.core.AccountMgr
import com.alvaza.chargebao.bean.InspireVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChargeManagerTest {
    companion object {
        /**
         * A BeforeClass method must be static, hence the JvmStatic companion member; Backend.start
         * only builds a server when none exists yet.
         */
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private lateinit var manager: ChargeManager
    /**
     * Each entry is listOf(success, type, coin) from onRewardResult; subtype and id are dropped,
     * so tests compare just those three values.
     */
    private val rewards = ArrayList<List<Any>>()
    private var configLoaded = false

    @Before
    fun loadConfig() {
        // Blocks until a non-empty access token is stored, so the config request below goes out
        // after the device login.
        Backend.token()
        manager = ServiceFactory.getInstance().getService(ChargeManager::class.java)
        manager.add(object : InspireVideoListener {
            override fun onChargeInfoLoaded() { configLoaded = true }
            override fun onRewardResult(success: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) {
                rewards.add(listOf(success, type, coin))
            }
        })
        manager.requestChargeConfig(true)
        // Backend.idleUntil fails with "no answer in 10 s" if onChargeInfoLoaded never fires.
        Backend.idleUntil { configLoaded }
    }

    @Test
    fun homeConfigLoadsWithItsSwitches() {
        // The values the backend serves for the home config: 5 coins per single receive and 3
        // check-ins left.
        assertEquals(5, manager.chargeInfo()!!.single_receive_coin)
        assertEquals(3, manager.getCheckInInfo()!!.surplus_times)
        assertTrue(manager.url!!.dzp!!.endsWith("/page/dzp"))
        assertTrue(manager.hasNewerRed())

        val rule = ServiceFactory.getInstance().getService(CoolingRule::class.java)
        rule.init()
        // The policy only arrives after init's request is answered, so poll until "clean" has one;
        // 1800000 ms is 30 minutes.
        Backend.idleUntil { rule.getPolicy("clean") != null }
        assertEquals(1800000L, rule.getPolicy("clean")!!.cooldownTime)
        assertTrue(rule.isTaskListOpen())
    }

    @Test
    fun bubblesPollAndAGrantAddsItsCoins() {
        var polled = false
        manager.add(object : InspireVideoListener { override fun onBubblesChanged() { polled = true } })
        manager.startPolling()
        Backend.idleUntil { polled }
        assertEquals(4, manager.getBubbles().size)

        // first throws if no bubble has type 1, so the four polled bubbles must include one.
        val bubble = manager.getBubbles().first { it.type == 1 }
        manager.requestReward(AdType.BUBBLE_TYPE, 1, bubble.coin!!, bubble.id!!)
        Backend.idleUntil { rewards.isNotEmpty() }
        // The recorded coin equals the bubble's own coin, so a grant pays the bubble's amount.
        assertEquals(listOf(true, AdType.BUBBLE_TYPE, bubble.coin), rewards[0])

        val account = ServiceFactory.getInstance().getService(AccountMgr::class.java)
        // -1 marks "no answer yet", since any balance reported is 0 or more.
        var balance = -1L
        account.add(object : app.core.AccountBalanceListener {
            override fun onAccountBalanceChange(balance2: Long, money: String) { balance = balance2 }
        })
        account.requestAccountInfo()
        Backend.idleUntil { balance >= 0 }
        // The whole balance is this one bubble's coins, so this holds only for an account that had
        // nothing before the grant.
        assertEquals(bubble.coin!!.toLong(), balance)
        assertEquals(balance, account.getBalance())
    }

    @Test
    fun tasksLoadAndToolTasksAreBuiltUnlessInCooldown() {
        var changed = false
        manager.add(object : InspireVideoListener { override fun onTasksChanged() { changed = true } })
        manager.loadTaskList()
        Backend.idleUntil { changed }
        // Tasks keep the backend's order (2, 1, 3), while the display list holds tool tasks 11 to
        // 14.
        assertEquals(listOf(2, 1, 3), manager.getTasks().map { it.type })
        assertEquals(listOf(11, 12, 13, 14), manager.getTaskListForDisplay().map { it.type })

        val tools = ServiceFactory.getInstance().getService(CoolingScene::class.java)
        assertFalse(tools.isInCooldown(3))
        // After the main enter time for 3 is recorded, the task is removable though not in
        // cooldown, and tool task 11 leaves the display list.
        tools.updateMainEnterTime(3)
        assertTrue(tools.isRemovable(3))
        assertFalse(tools.isInCooldown(3))
        assertEquals(listOf(12, 13, 14), manager.getTaskListForDisplay().map { it.type })
    }

    @Test
    fun eachKindOfRewardIsGrantedOrRefusedWithItsMessage() {
        val kinds = listOf(AdType.REWARD_VIDEO_TYPE, AdType.CHARGE_INCOME_TYPE, AdType.WHEEL_TYPE, AdType.SCRATCH_TYPE)
        // All four requests are in flight at once; results are compared as sets because their
        // answers may come in any order.
        for (kind in kinds) manager.requestReward(kind, 1, 10, 0)
        Backend.idleUntil { rewards.size == kinds.size }
        assertEquals(kinds.map { listOf(true, it, 10) }.toSet(), rewards.toSet())

        // The coin passed is 0; the result's 3000 is what the backend grants for the new user
        // packet.
        manager.requestReward(AdType.NEW_USER_TYPE, 1, 0, 0)
        Backend.idleUntil { rewards.size == kinds.size + 1 }
        assertEquals("the packet's amount is the backend's", listOf(true, AdType.NEW_USER_TYPE, 3000), rewards.last())
        // A second new user request is refused with 0 coins and a toast.
        manager.requestReward(AdType.NEW_USER_TYPE, 1, 0, 0)
        Backend.idleUntil { rewards.size == kinds.size + 2 }
        assertEquals(listOf(false, AdType.NEW_USER_TYPE, 0), rewards.last())
        assertEquals("新人红包只可以领取一次", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun watchedVideoCountRises() {
        var seen: InspireVideo? = null
        manager.add(object : InspireVideoListener { override fun onVideoLoaded(video: InspireVideo) { seen = video } })
        // No idling follows, so these asserts hold only if the count and the onVideoLoaded call
        // happen inside increaseInspireDoneTimes itself.
        manager.increaseInspireDoneTimes()
        assertEquals(1, seen!!.done_times)
        assertEquals(1, manager.getInspireVideo()!!.done_times)
    }
}
