/*
 * Shows a full-screen red packet dialog for three sources, chosen by the red_package_type extra: 0
 * lucky wheel, 1 bonus, 2 check-in. Tapping the background plays a reward ad whose page, action
 * and source names follow that type. On success it requests the reward with the type, sub type,
 * coin and source id from the launch intent. The outcome arrives later through onRewardResult,
 * which this activity receives after registering itself with ChargeManager in onCreate. A matching
 * success switches to RedPackageDetailAlert by reusing this intent, and the close button stays
 * hidden for a delay taken from CoolingRule.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import app.core.AdPresenter
import app.core.AdType
import app.core.Analytics
import app.core.BaseAlertActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.CoolingRule
import app.core.InspireVideoListener
import app.core.ServiceFactory
import app.core.setClickAction
import app.core.setVisible
import com.alvaza.chargebao.R
import com.alvaza.chargebao.main.webview.LuckJS

class RedPackageAlert : BaseAlertActivity(com.alvaza.chargepal.R.layout.alert_red_package), InspireVideoListener {

    /**
     * Lazy extras are read on first access; a missing red_package_type gives 0, which is treated
     * as the lucky wheel case.
     */
    val redPackageType by lazy {
        intent.getIntExtra("red_package_type", 0) // 0 lucky_wheel,1 bonus,2 check_in
    }

    /**
     * A missing extra, or one that is not an AdType, falls back to AdType.UNKNOWN, which matches
     * only a reward result of that same type.
     */
    val packageType by lazy {
        (intent.getSerializableExtra("type") as? AdType) ?: AdType.UNKNOWN
    }

    /**
     * Together with packageType, this decides which reward result in onRewardResult belongs to
     * this dialog.
     */
    val subType by lazy {
        intent.getIntExtra("sub_type", 0)
    }

    val coin by lazy {
        intent.getIntExtra("coin", 0)
    }

    val sourceId by lazy {
        intent.getIntExtra("source_id", 0)
    }

    /**
     * Looked up once when the activity is constructed; it is used both to register for reward
     * results and to update the check-in flags.
     */
    private val taskManager = ServiceFactory.getInstance().getService(ChargeManager::class.java)

    override fun getContainer(): Nothing? = null

    /**
     * Unknown types give an empty page name, while the action name below is the same for every
     * type.
     */
    fun getPageName() =
        when (redPackageType) {
            0 -> "page_ad_lucky_wheel_video"
            1 -> "page_ad_bonus"
            2 -> "page_ad_signin_redbag"
            else -> ""
        }

    fun getActionName() =
        when (redPackageType) {
            0 -> "button_click"
            1 -> "button_click"
            2 -> "button_click"
            else -> "button_click"
        }

    /**
     * Types 0 and 1 both report lucky_wheel as the source; only the check-in type reports main.
     */
    fun getSourceName() =
        when (redPackageType) {
            0 -> "lucky_wheel"
            1 -> "lucky_wheel"
            2 -> "main"
            else -> ""
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Registration happens in onCreate, before any ad can be shown, so the listener is in
        // place before requestReward is ever called.
        taskManager.addListener(this, this)

        // The close button starts hidden and becomes visible only through the delayed post at the
        // end of onCreate.
        findViewById<ImageView>(R.id.iv_close).setVisible(false)
        findViewById<ImageView>(R.id.iv_bg).setClickAction {
            when (redPackageType) {
                0 -> Analytics.trackClickWithAction("wheel_redbag", "receive")
                1 -> Analytics.trackClickWithAction("daily_redbag", "receive")
                2 -> Analytics.trackClickWithAction("sign_in_redbag", "receive")
                else -> {}
            }

            ServiceFactory.getInstance().getService(AdPresenter::class.java)
                .showRewardAd(this, getPageName(), getActionName(), getSourceName()) {
                    // The packet is requested only after a successful ad; the result is matched in
                    // onRewardResult.
                    if (it) {
                        ServiceFactory.getInstance().getService(ChargeManager::class.java).requestReward(
                            packageType,
                            subType,
                            coin,
                            sourceId
                        )
                    }
                }
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            ClickTracker.trackClick(it)
            when (redPackageType) {
                0 -> Analytics.trackClickWithAction("wheel_redbag", "more")
                1 -> Analytics.trackClickWithAction("daily_redbag", "more")
                2 -> Analytics.trackClickWithAction("sign_in_redbag", "more")
                else -> {}
            }

            // Only the lucky wheel type notifies LuckJS before closing; the other types just
            // finish.
            if (redPackageType == 0)
                LuckJS.getInstance().appReturn()
            finish()
        }

        when (redPackageType) {
            0 -> Analytics.trackShowWithValue("gold_get", "wheel_redbag")
            1 -> Analytics.trackShowWithValue("gold_get", "daily_redbag")
            // For check-in, sub types up to 3 report red_bag1 and higher ones report red_bag2; for
            // example, sub type 3 gives red_bag1 and 7 gives red_bag2.
            2 -> Analytics.trackShowWithValue(
                "gold_get",
                if (subType <= 3) "red_bag1" else "red_bag2"
            )
            else -> {}
        }

        // Seconds are converted to milliseconds, so a delay of 3 gives 3000 ms; a delay of 0 still
        // goes through the view's message queue.
        val seconds = ServiceFactory.getInstance().getService(CoolingRule::class.java).getDelaySeconds()
        findViewById<ImageView>(R.id.iv_close).postDelayed(
            {
                findViewById<ImageView>(R.id.iv_close).setVisible(true)
            },
            (seconds * 1000).toLong()
        )
    }

    /**
     * Any result with a different type or sub type, or one that is not a success, leaves the
     * dialog unchanged.
     */
    override fun onRewardResult(
        success: Boolean,
        type: AdType,
        subType: Int,
        gold: Int,
        count: Int
    ) {
        if ((packageType == type && this.subType == subType) && success) {

            // For check-in, sub types 3 and 7 set the third or seventh packet flag to 1 on the
            // cached check-in info, if it is loaded; other sub types change nothing.
            if (redPackageType == 2) {
                when (subType) {
                    3 -> taskManager.getCheckInInfo()?.let { it.third_red_packet = 1 }
                    7 -> taskManager.getCheckInInfo()?.let { it.seventh_red_packet = 1 }
                    else -> {}
                }
            }
            // Reusing the launch intent keeps red_package_type and sub_type, which
            // RedPackageDetailAlert reads, and adds the gold from this result.
            val intent = intent
                .setClass(this, RedPackageDetailAlert::class.java)
                .putExtra("extra_gold", gold)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        /**
         * Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK; without
         * it, Android refuses to start the activity.
         */
        fun start(
            context: Context,
            type: AdType,
            subType: Int,
            coin: Int,
            sourceId: Int,
            redPackageType: Int
        ) {
            val intent = Intent(context, RedPackageAlert::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("type", type)
            intent.putExtra("sub_type", subType)
            intent.putExtra("coin", coin)
            intent.putExtra("source_id", sourceId)
            intent.putExtra("red_package_type", redPackageType)
            context.startActivity(intent)
        }
    }
}
