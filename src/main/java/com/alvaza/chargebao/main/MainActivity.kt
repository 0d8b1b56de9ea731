/*
 * Hosts the main screen: a ViewPager2 of fragments with a matching tab bar and a floating reward
 * view. initViewPager builds the page list from the CoolingRule flags and records where the
 * scratch and wheel pages landed, with -1 meaning absent. initTabs then uses those two positions
 * to remove unused tabs, to block swiping on the scratch page and to pick stats names, so the
 * pager must be built first. Ads are preloaded on create and shown when the ad scene service asks.
 * The launcher and onNewIntent pass a target page through the "extra_to_index" extra.
 */
package com.alvaza.chargebao.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alvaza.chargebao.R
import com.alvaza.chargebao.bean.DailyCoinBean
import com.alvaza.chargebao.bean.DailyWithdrawBean
import com.alvaza.chargebao.bean.InspireVideo
import com.alvaza.chargebao.main.alert.HomeTakeCashAlert
import com.alvaza.chargebao.view.ChargeBaoMainTabLayout
import com.alvaza.chargebao.view.MainFloatView
import app.core.AdManager
import app.core.AdSceneListener
import app.core.AdSceneManager
import app.core.AdType
import app.core.BaseActivity
import app.core.BaseAlertActivity
import app.core.BigWheelFragment
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.CoolingRule
import app.core.CurrentActivityHolder
import app.core.DailyWithdrawListener
import app.core.DailyWithdrawManager
import app.core.EventBus
import app.core.InspireVideoListener
import app.core.LogicManager
import app.core.MainPagerAdapter
import app.core.MediationAdListener
import app.core.MediationConfig
import com.talletra.app.MineFragment
import app.core.PageAdHelper
import app.core.ScratchFragment
import app.core.ScreenUtils
import app.core.ServiceFactory
import app.core.StatsTracker
import app.core.TabLayoutController
import app.core.TimeOffsetHelper
import app.core.ViewUtils
import app.core.WelfareFragment
import app.core.showToast
import kotlin.random.Random

/**
 * 主页
 */
class MainActivity : BaseActivity(com.alvaza.chargepal.R.layout.activity_main) {
    private val videoMgr = ServiceFactory.getInstance().getService(ChargeManager::class.java)
    private val coinMgr = ServiceFactory.getInstance().getService(DailyWithdrawManager::class.java)
    /**
     * Both indices are set only in initViewPager and stay -1 when that page is not added.
     */
    private var scrapingCardIndex = -1
    private var luckyWheelIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatsTracker.logPage("create")
        initAdPlacements()

        // Must run before initTabs, which reads scrapingCardIndex and luckyWheelIndex to decide
        // which tabs to remove.
        initViewPager()
        initTabs()
        initFloatView()

        // Every ad scene event shows its ad over this activity for as long as the listener is
        // registered with it.
        ServiceFactory.getInstance().getService(AdSceneManager::class.java).addListener(this, object : AdSceneListener {
            override fun onAdScene(adKey: String, showScene: String) {
                val adMgr = CurrentActivityHolder.getInstance().getService(AdManager::class.java)
                adMgr.showAd(this@MainActivity, adKey, showScene)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Compared with true because a null intent makes the expression null, which counts as no
        // request.
        if (intent?.getBooleanExtra("extra_request_config", false) == true) {
            videoMgr.requestChargeConfig(true)
        }
        // A null intent and a missing extra both give -1, which leaves the current page unchanged.
        val index = intent?.getIntExtra("extra_to_index", -1) ?: -1
        if (index != -1) {
            findViewById<ViewPager2>(R.id.view_pager).currentItem = index
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val adMgr = CurrentActivityHolder.getInstance().getService(AdManager::class.java)
        adMgr.showAd(this, "page_ad_exit", "main")
    }

    override fun onResume() {
        super.onResume()
        val logicMgr = EventBus.getInstance().getService(LogicManager::class.java)
        // Counterpart of the guide screen, which sets this to false before finishing.
        logicMgr.setForeground(true)
    }

    private fun initAdPlacements() {
        val adMgr = CurrentActivityHolder.getInstance().getService(AdManager::class.java)
        adMgr.preloadAd("page_ad_senior_signin", "main_create")
        // The alert ad view is sized to the screen width minus the alert margin.
        adMgr.registerAdView("view_ad_alert_in", "main_create", ScreenUtils.getScreenWidth() - BaseAlertActivity.alertMargin, 0)
        adMgr.registerAdView("view_ad_main", "main_create", TimeOffsetHelper.getServerTimeOffset(), 0)
        adMgr.preloadAd("page_ad_charge_receive", "main_create")
        adMgr.preloadAd("page_ad_alert_close", "main_create")
        adMgr.preloadAd("page_ad_reward_video", "main_create")
        PageAdHelper.preload(this, "main_create")
        adMgr.preloadAd("page_ad_bubble", "main_create")
        adMgr.preloadAd("page_ad_exit", "main_create")
        adMgr.preloadAd("page_ad_result", "main_create")
        // After each impression of the alert close ad, the same key is preloaded again, so another
        // one is loaded for the next show.
        adMgr.setAdListener(this, object : MediationAdListener() {
            override fun onAdImpression(config: MediationConfig, type: Any?) {
                if (config.adKey == "page_ad_alert_close") {
                    adMgr.preloadAd("page_ad_alert_close", "impression")
                }
            }
        })
    }

    private fun initTabs() {
        val tabLayout = findViewById<ChargeBaoMainTabLayout>(R.id.layout_tab)
        tabLayout.setOnTabSelectListener(object : TabLayoutController.OnTabSelectListener {
            override fun onTabSelected(oldTab: Int, tab: Int) {
                // A tab tap switches page without animation, then applies the same withdraw and
                // swipe rules as a swipe does.
                findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(tab, false)
                unselectWithdrawIfLast(tab)
                // Swiping is turned off only while the scratch page is shown.
                findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = tab != scrapingCardIndex
            }
        })
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                unselectWithdrawIfLast(position)
                findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = position != scrapingCardIndex
                // Positions shift with the optional pages. With both enabled: 0 welfare, 1
                // scratch, 2 wheel, 3 Mine. With only the wheel: 1 wheel, 2 Mine. With neither: 1
                // Mine. Every other position is logged under "me".
                when (position) {
                    0 -> StatsTracker.logPage("wefare")
                    1 -> when {
                        scrapingCardIndex == 1 -> StatsTracker.logClick("scraping_card", "tab")

                        luckyWheelIndex == 1 -> StatsTracker.logClick("lucky_wheel", "tab")

                        else -> StatsTracker.logPage("me")
                    }

                    2 -> if (luckyWheelIndex == 2) {
                        StatsTracker.logClick("lucky_wheel", "tab")
                    } else {
                        StatsTracker.logPage("me")
                    }

                    3 -> StatsTracker.logPage("me")
                }
            }
        })
        // Tabs are removed to match the pager order. With no scratch page, tab 1 goes first, so
        // the wheel tab then sits at 1 rather than 2. With neither page, tab 1 is removed twice.
        if (scrapingCardIndex == -1) {
            tabLayout.removeTab(1)
        }
        if (luckyWheelIndex == -1) {
            tabLayout.removeTab(if (scrapingCardIndex != -1) 2 else 1)
        }
        // Tab 0 is selected before the tab bar is bound to the pager.
        tabLayout.setCurrentTab(0)
        tabLayout.bindViewPager(findViewById(R.id.view_pager))
    }

    private fun initFloatView() {
        val coolingRule = ServiceFactory.getInstance().getService(CoolingRule::class.java)
        // While cooling down, the view is hidden and no video or coin listeners are registered.
        if (coolingRule.isCoolingDown()) {
            ViewUtils.hide(findViewById<MainFloatView>(R.id.view_float))
            return
        }
        ViewUtils.show(findViewById<MainFloatView>(R.id.view_float))
        findViewById<MainFloatView>(R.id.view_float).setOnClickListener { v ->
            ClickTracker.track(v)
            val hasGetCount = findViewById<MainFloatView>(R.id.view_float).mHasGetCount
            // A null count is treated like false, so the toast shows and no alert opens.
            if (hasGetCount != true) {
                "视频观看次数已达上限".showToast()
                return@setOnClickListener
            }
            HomeTakeCashAlert.start(
                this@MainActivity,
                Random.nextInt(40) + 60
            )
        }
        val video = videoMgr.getInspireVideo()
        // The view is bound once now and rebound whenever a video is refreshed or loaded.
        findViewById<MainFloatView>(R.id.view_float).bindVideo(video)
        videoMgr.addListener(this, object : InspireVideoListener {
            override fun onAdRequested() {
                super.onAdRequested()
            }

            override fun onAdClosed() {
                super.onAdClosed()
            }

            override fun onVideoRefreshed() {
                findViewById<MainFloatView>(R.id.view_float).bindVideo(videoMgr.getInspireVideo())
            }

            override fun onRewardResult(success: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) {
                super.onRewardResult(success, type, subtype, coin, id)
            }

            override fun onVideoLoaded(video: InspireVideo) {
                super.onVideoLoaded(video)
                findViewById<MainFloatView>(R.id.view_float).bindVideo(video)
            }

            override fun onVideoShown() {
                super.onVideoShown()
            }
        })
        coinMgr.addListener(this, object : DailyWithdrawListener {
            override fun onDailyCoinLoaded(dailyCoinBean: DailyCoinBean) {
                super.onDailyCoinLoaded(dailyCoinBean)
            }

            override fun onDailyWithdrawResult(dailyWithdrawBean: DailyWithdrawBean, from: String) {
                super.onDailyWithdrawResult(dailyWithdrawBean, from)
            }
        })
    }

    private fun initViewPager() {
        // Mine starts last and stays last: scratch is inserted at 1, and the wheel at 2 after
        // scratch or at 1 without it. With both enabled the order is Welfare, Scratch, Wheel,
        // Mine.
        val fragments = mutableListOf<Fragment>(WelfareFragment(), MineFragment())
        val coolingRule = ServiceFactory.getInstance().getService(CoolingRule::class.java)
        if (coolingRule.isScratchEnabled()) {
            fragments.add(1, ScratchFragment())
            scrapingCardIndex = 1
        }
        if (coolingRule.isWheelEnabled()) {
            // Checks the scratch flag again rather than reading scrapingCardIndex; both give the
            // same answer here.
            val wheelIndex = if (coolingRule.isScratchEnabled()) 2 else 1
            luckyWheelIndex = wheelIndex
            fragments.add(wheelIndex, BigWheelFragment())
        }

        // The limit equals the page count, so every page is kept alive once created.
        findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = fragments.size
        // The adapter returns the same fragment instances from this list for each position.
        findViewById<ViewPager2>(R.id.view_pager).adapter = MainPagerAdapter(this, fragments.size) { position -> fragments[position] }
    }

    private fun restoreScrollPosition() {
        val adapter = findViewById<ViewPager2>(R.id.view_pager).adapter
        // Moves to the scratch page only if it exists and the adapter has that many items.
        if (adapter != null && scrapingCardIndex != -1) {
            if (adapter.itemCount > scrapingCardIndex) {
                findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(scrapingCardIndex)
            }
        }
    }

    private fun unselectWithdrawIfLast(tab: Int) {
        try {
            val adapter = findViewById<ViewPager2>(R.id.view_pager).adapter
            // Only the last page, which initViewPager always makes MineFragment, is handled. With
            // no adapter the count is 0, so the last index is -1, and the tab >= 0 check skips it.
            if (tab == ((adapter?.itemCount ?: 0) - 1) && tab >= 0) {
                // The fragment manager's list can hold fewer fragments than there are pages. The
                // resulting out-of-range error is caught below.
                supportFragmentManager.fragments[tab]?.let {
                    if (it is MineFragment) {
                        it.unSelectedWithdraw()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object MainActivityLauncher {
        fun start(context: Context, to: Int) {
            val intent = Intent(context, MainActivity::class.java)
            // A context that is not an Activity cannot start one without FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Uses the same extra key that onNewIntent reads.
            intent.putExtra("extra_to_index", to)
            context.startActivity(intent)
        }
    }
}
