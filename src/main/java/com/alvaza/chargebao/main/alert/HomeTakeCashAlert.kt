/*
 * Full-screen alert that plays a reward video for a gold amount and closes itself on the outcome.
 * onCreate registers a ChargeManager listener, shows the amount and the account balance, spins the
 * top image, and either starts the ad at once or retries after 1000 ms when that video placement
 * is already showing. loadRewardAd asks AdPresenter for the video and, on a successful callback,
 * requests the reward from ChargeManager, whose result reaches the listener. The rewardFinished
 * and started flags let onStart close the alert when the user returns after the video was
 * launched.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.AdPresenter
import app.core.AdType
import app.core.BaseAlertActivity
import app.core.ChargeManager
import app.core.InspireVideoListener
import app.core.MoneyFormatter
import app.core.RewardStats
import app.core.ServiceFactory
import app.core.AccountMgr
import app.core.showToast
import com.alvaza.chargepal.R

/**
 * Shows a reward video for a gold amount. A granted reward for that video hands over to
 * TakeGoldAlert, and any result closes this alert.
 */
class HomeTakeCashAlert : BaseAlertActivity(R.layout.alert_home_take_cash) {

    /**
     * Fetched once at construction; the listener registration and loadRewardAd share this
     * instance.
     */
    private val chargeManager: ChargeManager = ServiceFactory.getInstance().getService(ChargeManager::class.java)
    private lateinit var rotateAnimation: RotateAnimation
    /**
     * Set true once showRewardAd has been called and cleared by the ad callback; onStart reads it
     * to decide whether the return from the video should close the alert.
     */
    private var rewardFinished = false
    /**
     * False until the first onStart after creation, so that first, ordinary start is skipped.
     */
    private var started = false
    /**
     * Kept as a single instance so onDestroy can remove exactly the callback posted in onCreate.
     */
    private val delayedLoad = Runnable { loadRewardAd() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val amount = intent.getIntExtra(EXTRA_GOLD, 0)
        // The listener is tied to this activity and reacts only to REWARD_VIDEO_TYPE results. A
        // granted one shows the same EXTRA_GOLD amount; either way it refreshes ChargeManager and closes.
        chargeManager.addListener(this, object : InspireVideoListener {
            override fun onRewardResult(isReward: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) {
                if (type == AdType.REWARD_VIDEO_TYPE) {
                    if (isReward) TakeGoldAlert.start(this@HomeTakeCashAlert, amount)
                    ServiceFactory.getInstance().getService(ChargeManager::class.java).increaseInspireDoneTimes()
                    finish()
                }
            }
        })
        findViewById<TextView>(R.id.tv_amount).text = getString(R.string.add_amount_text).format(amount)
        val account = ServiceFactory.getInstance().getService(AccountMgr::class.java)
        val balance = account.getBalance()
        val cash = MoneyFormatter.format(balance)
        // The balance text takes the raw balance first and its MoneyFormatter cash string second.
        findViewById<TextView>(R.id.tv_self_balance).text = getString(R.string.self_balance_text).format(balance, cash)
        // One turn every 3000 ms. An INFINITE repeatCount repeats forever, so onDestroy has to cancel
        // it.
        rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
            duration = 3000L
            repeatCount = Animation.INFINITE
            fillAfter = true
        }
        findViewById<ImageView>(R.id.iv_top).let {
            it.animation = rotateAnimation
        }
        rotateAnimation.start()
        // Both flags are reset before the first onStart so that onStart treats it as the skipped
        // first start.
        rewardFinished = false
        started = false
        // When the placement is already showing, loading is retried once after 1000 ms through
        // iv_top; the retry runs loadRewardAd without checking again.
        if (!adManager.isAdShowing("page_ad_reward_video")) {
            loadRewardAd()
        } else {
            findViewById<ImageView>(R.id.iv_top).postDelayed(delayedLoad, 1000)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        setCloseButtonVisible(findViewById<ImageView>(R.id.iv_close))
    }

    override fun onDestroy() {
        rotateAnimation.cancel()
        findViewById<ImageView>(R.id.iv_top)?.let {
            it.clearAnimation()
            // Drops a pending delayed load so it cannot start an ad after the activity is
            // destroyed.
            it.removeCallbacks(delayedLoad)
        }
        super.onDestroy()
    }

    private fun loadRewardAd() {
        val adPresenter = ServiceFactory.getInstance().getService(AdPresenter::class.java)
        adPresenter.showRewardAd(this, "page_ad_reward_video", "reward_click", "main") {
            // Clearing the flag stops onStart from closing the alert; closing then comes from the
            // reward listener or the failed branch below.
            rewardFinished = false
            if (it) {
                val extrCoin = intent.getIntExtra(EXTRA_GOLD, 0)
                // Requested with subtype 1, source id 0 and the intent's gold amount; the outcome
                // arrives through the listener registered in onCreate, which closes the alert.
                chargeManager.requestReward(AdType.REWARD_VIDEO_TYPE, 1, extrCoin, 0)
            } else {
                finish()
            }
        }
        // On the presenter's close event a fixed toast text is shown and the alert finishes.
        adPresenter.setOnCloseListener {
            "网络状况不佳，请稍后重试".showToast()
            finish()
        }
        // Marks that a video request is out; the ad callback clears it again.
        rewardFinished = true
    }

    // Closes the alert when the user comes back after the reward video was launched
    override fun onStart() {
        super.onStart()
        if (!started) {
            started = true
            return
        }
        // Example: create, then onStart is skipped and sets started, the video covers the alert,
        // the user comes back, and onStart finds rewardFinished still true and finishes.
        if (rewardFinished) {
            finish()
            rewardFinished = false
            started = false
        }
    }

    override fun getContainer(): FrameLayout? {
        // Returns null, giving the base class no container for this alert.
        return null
    }

    companion object HomeTakeCashLauncher {

        private const val EXTRA_GOLD = "gold"

        fun start(context: Context, gold: Int) {
            // Logged on every call to start, before the intent is sent.
            RewardStats.log("reward_video")
            val starter = Intent(context, HomeTakeCashAlert::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra(EXTRA_GOLD, gold)
            context.startActivity(starter)
        }

    }

}
