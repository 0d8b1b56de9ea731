/*
 * Shows a full-screen popup announcing a gold reward, with a spinning background and buttons to
 * close, take more, or double the reward through a rewarded ad. Callers use start or launch, which
 * pack the arguments into intent extras that the activity reads lazily. A successful double ad
 * makes the ChargeManager request a reward with this alert's type, subType, gold and sourceId. The
 * registered InspireVideoListener waits for a completed result with those same three identifiers,
 * then opens a fresh alert for the rewarded gold and finishes this one. onDestroy stops the
 * rotation and notifies LuckJS when opened from the web view.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.core.AdPresenter
import app.core.AdType
import app.core.BaseAlertActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.EventLogger
import app.core.InspireVideoListener
import app.core.ServiceFactory
import app.core.ViewUtils
import com.alvaza.chargebao.R
import com.alvaza.chargebao.main.webview.LuckJS

class TakeGoldAlert : BaseAlertActivity(com.alvaza.chargepal.R.layout.alert_take_gold) {

    /**
     * Looked up once, when the activity object is constructed; used both to register the reward
     * listener and to request the doubled reward.
     */
    private val goldManager = ServiceFactory.getInstance().getService(ChargeManager::class.java)
    /**
     * The ad type that the reward request and the listener filter use; a missing extra, or one
     * that is not an AdType, falls back to UNKNOWN.
     */
    private val type by lazy {
        intent.getSerializableExtra(EXTRA_TYPE) as? AdType ?: AdType.UNKNOWN
    }
    /**
     * Chooses which close listener collectGold registers, which analytics event onCreate logs and
     * how the double click is labelled in analytics; it is not sent with the reward request.
     */
    private val goldType by lazy {
        intent.getSerializableExtra(EXTRA_GOLD_TYPE) as? AdType ?: AdType.UNKNOWN
    }

    /**
     * Defaults to 0 when the extra is missing, although start and launch always put a value, 1
     * unless the caller overrides it.
     */
    private val subType by lazy {
        intent.getIntExtra(EXTRA_SUB_TYPE, 0)
    }

    private val sourceId by lazy {
        intent.getIntExtra(EXTRA_SOURCE_ID, 0)
    }

    private val gold by lazy {
        intent.getIntExtra(EXTRA_GOLD, 0)
    }

    private val from by lazy {
        intent.getStringExtra(EXTRA_FROM)
    }
    /**
     * When true, the take-more button is hidden, and the double button, if shown, gets a different
     * label and scratch analytics name.
     */
    private val watchVideo by lazy {
        intent.getBooleanExtra(EXTRA_WATCH_VIDEO_TAKE_GOLD, false)
    }

    /**
     * Assigned in startRotation during onCreate and read in onDestroy, so it must be set before
     * the activity can be destroyed.
     */
    private lateinit var rotateAnimation: RotateAnimation

    companion object {

        private const val EXTRA_GOLD = "extra_gold"
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_SUB_TYPE = "extra_sub_type"
        private const val EXTRA_SOURCE_ID = "extra_source_id"
        private const val EXTRA_GOLD_TYPE = "extra_gold_type"
        private const val EXTRA_FROM = "extra_from"
        /**
         * Key for the withDouble flag; onCreate reads it directly instead of through a lazy
         * property.
         */
        private const val VALUE_DOUBLE = "value_string_has_double_gold"
        private const val EXTRA_WATCH_VIDEO_TAKE_GOLD = "extra_watch_video_take_gold"

        /**
         * Convenience entry point that always passes an empty from and leaves watchVideo false, so
         * alerts started here never trigger the LuckJS return call.
         */
        fun start(
            context: Context,
            gold: Int,
            withDouble: Boolean = false,
            type: AdType = AdType.UNKNOWN,
            subType: Int = 1,
            sourceId: Int = 1,
            goldType: AdType = AdType.UNKNOWN
        ) {
            launch(context, gold, withDouble, type, subType, sourceId, "", goldType)
        }

        fun launch(
            context: Context,
            gold: Int,
            withDouble: Boolean = false,
            type: AdType = AdType.UNKNOWN,
            subType: Int = 1,
            sourceId: Int = 1,
            from: String,
            goldType: AdType = AdType.UNKNOWN,
            watchVideo: Boolean = false,
        ) {
            val intent = Intent(context, TakeGoldAlert::class.java)
            // Starting an activity from a context that is not an Activity, such as an application
            // or service, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_GOLD, gold)
            intent.putExtra(VALUE_DOUBLE, withDouble)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_SUB_TYPE, subType)
            intent.putExtra(EXTRA_SOURCE_ID, sourceId)
            intent.putExtra(EXTRA_FROM, from)
            intent.putExtra(EXTRA_GOLD_TYPE, goldType)
            intent.putExtra(EXTRA_WATCH_VIDEO_TAKE_GOLD, watchVideo)
            context.startActivity(intent)
        }
    }

    override fun getContainer(): RelativeLayout {
        return findViewById(R.id.fl_ad)
    }

    private fun startRotation() {
        // Spins a full turn from 0 to 359 degrees around the view's centre, one cycle every 3000
        // ms at constant speed, repeating until onDestroy cancels it.
        rotateAnimation = RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 3000
            repeatCount = Animation.INFINITE
            fillAfter = true
        }
        findViewById<ImageView>(R.id.iv_bg).apply {
            animation = rotateAnimation
            rotateAnimation.start()
        }
    }

    /**
     * Clean-type rewards register the close listener under the clean-gold name. Every other type
     * registers it under this alert's name just before the alert finishes.
     */
    private fun collectGold() {
        if (goldType == AdType.MAIN_CLEAN_TYPE) {
            registerCleanGoldCloseListener()
        } else {
            registerCloseListener()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val isDoubleGold = intent.getBooleanExtra(VALUE_DOUBLE, false)
        // The gold count is wrapped in an orange font tag, so gold = 50 renders the number and
        // unit in #FF9C04 after the plain prefix; HtmlCompat turns the tag into styled text.
        val str = "恭喜获得<font color='#FF9C04'>${gold}金币</font>"
        findViewById<TextView>(R.id.tv_amount).run {
            text = HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        findViewById<TextView>(R.id.tv_take_more_gold).apply {
            // Take-more and close both register the close listener through collectGold before
            // finishing, so leaving the popup either way follows the same path.
            setOnClickListener {
                ClickTracker.track(it)
                EventLogger.log("gold_get", "more")
                collectGold()
                finish()
            }
        }
        findViewById<ImageView>(R.id.iv_close).apply {
            setOnClickListener {
                ClickTracker.track(it)
                collectGold()
                finish()
            }
        }

        startRotation()

        goldManager.addListener(this, object : InspireVideoListener {
            override fun onRewardResult(
                complete: Boolean,
                type: AdType,
                subType: Int,
                gold: Int,
                sourceId: Int
            ) {
                // Only react to the reward video that belongs to this alert
                if (type == this@TakeGoldAlert.type && subType == this@TakeGoldAlert.subType && sourceId == this@TakeGoldAlert.sourceId && complete) {
                    // The follow-up alert gets no double option, UNKNOWN ad and gold types and
                    // subType and sourceId of 1, so it logs no gold_get type event; it keeps from,
                    // so it also calls LuckJS when destroyed.
                    launch(
                        this@TakeGoldAlert,
                        gold,
                        false,
                        AdType.UNKNOWN,
                        1,
                        1,
                        from ?: ""
                    )
                    finish()
                }
            }
        })


        if (watchVideo) {
            findViewById<TextView>(R.id.tv_take_more_gold).run { ViewUtils.hide(this); }
        }

        // Only alerts launched with withDouble show the double button; it then restyles take-more
        // as the secondary action.
        if (isDoubleGold) {
            findViewById<TextView>(R.id.tv_take_double_gold).run {
                ViewUtils.show(this)
                if (watchVideo) {
                    findViewById<TextView>(R.id.tv_take_double_gold).text = "看视频领金币"
                }
            }
            findViewById<TextView>(R.id.tv_take_more_gold).run {
                setBackgroundResource(com.alvaza.chargepal.R.drawable.bg_more_gold)
                setTextColor(ContextCompat.getColor(this@TakeGoldAlert, com.alvaza.chargepal.R.color.black33))
            }
            findViewById<TextView>(R.id.tv_take_double_gold).run {
                // The throttled listener keeps rapid taps from opening several reward ads.
                ViewUtils.setThrottledClickListener(this) {
                    if (goldType == AdType.SCRATCH_TYPE) {
                        EventLogger.log("gold_get", if (watchVideo) "scrap_senior" else "scrap_double")
                    } else {
                        EventLogger.log("gold_get", "double")
                    }
                    ServiceFactory.getInstance()
                        .getService(AdPresenter::class.java)
                        .showRewardAd(this@TakeGoldAlert, "page_ad_double", "double_click", "main") {
                            if (it) {
                                // The request only happens when the ad callback reports true; its
                                // type, subType and sourceId match what the listener above checks,
                                // closing the loop.
                                goldManager.requestReward(type, subType, gold, sourceId)
                            }
                        }

                }
            }
        }

        // Logs which source granted the gold: subType 1 counts as a small bubble and any other
        // value as a big one; a scratch card watched by video was already logged on the double
        // click.
        when (goldType) {
            AdType.BUBBLE_TYPE -> {
                EventLogger.logEventValue("gold_get", if (subType == 1) "small_bubble" else "big_bubble")
            }
            AdType.WHEEL_TYPE -> {
                EventLogger.logEventValue("gold_get", "wheel_gold")
            }
            AdType.SCRATCH_TYPE -> {
                if (!watchVideo) {
                    EventLogger.logEventValue("gold_get", "scraping_card")
                }
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        rotateAnimation.cancel()
        // The safe call tolerates a missing view at teardown so the animation can still be
        // cleared.
        findViewById<ImageView>(R.id.iv_bg)?.clearAnimation()
        if ("webView" == from) {
            LuckJS.getInstance().appReturn()
        }
        super.onDestroy()
    }

    override fun shouldClearBackground(): Boolean {
        return true
    }
}
