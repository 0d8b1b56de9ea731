/*
 * Full-screen alert that shows two coin counts passed in through start, a total and a current one,
 * each highlighted inside a formatted string resource. start packs both counts into the intent,
 * and the lazy fields read them back on first use in onCreate, giving 0 when an extra is missing.
 * The one button may route to MainActivity, depending on the CoolingRule service, and closes the
 * alert in both cases. getContainer hands the rl_ad layout to the base class as its container.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.BaseAlertActivity
import app.core.CoolingRule
import app.core.ServiceFactory
import app.core.Stats
import app.core.setColor
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargepal.R

class DailyWithdrawShortAlert : BaseAlertActivity(R.layout.alert_daily_withdraw_short) {

    /**
     * Lazy because the activity's intent is only attached after construction, so it cannot be read
     * in a plain property initializer; a missing extra reads as 0.
     */
    private val totalCoin: Int by lazy {
        intent.getIntExtra(EXTRA_TOTAL_COIN, 0)
    }

    private val currentCoin: Int by lazy {
        intent.getIntExtra(EXTRA_CURRENT_COIN, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Stats.logShow("daily_cashout", "unenough")
        findViewById<TextView>(R.id.tv_tips).let {
            val tips = SpannableString(getString(R.string.daily_withdraw_short_alert_tips_b, totalCoin))
            // The highlight target is the count followed by the same suffix the resource uses,
            // e.g. totalCoin 500 targets 500 with that suffix, so the resource text and this
            // target have to stay in step.
            tips.setColor("${totalCoin}金币", ContextCompat.getColor(this, R.color.daily_withdraw_amount_text_color))
            it.text = tips
        }
        findViewById<TextView>(R.id.tv_subtitle).let {
            val subtitle = SpannableString(getString(R.string.daily_withdraw_short_alert_subtitle_b, currentCoin))
            subtitle.setColor("${currentCoin}金币", ContextCompat.getColor(this, R.color.daily_withdraw_amount_text_color))
            it.text = subtitle
        }
        findViewById<TextView>(R.id.tv_make_gold).setOnClickListener {
            val coolingRule = ServiceFactory.getInstance().getService(CoolingRule::class.java)
            // MainActivity is opened with argument 1 only while the cooling rule reports enabled;
            // finish runs either way, so the alert never stays open after a tap.
            if (coolingRule.isEnabled()) {
                MainActivity.start(this@DailyWithdrawShortAlert, 1)
            }
            finish()
        }
    }

    override fun getContainer(): ViewGroup {
        return findViewById<RelativeLayout>(R.id.rl_ad)
    }

    companion object DailyWithdrawShortLauncher {

        private const val EXTRA_TOTAL_COIN = "total_coin"
        private const val EXTRA_CURRENT_COIN = "current_coin"

        fun start(context: Context, totalCoin: Int, currentCoin: Int) {
            val starter = Intent(context, DailyWithdrawShortAlert::class.java)
            // A non-Activity context has no task to join, so NEW_TASK is needed for startActivity
            // to work from it.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra(EXTRA_TOTAL_COIN, totalCoin)
            starter.putExtra(EXTRA_CURRENT_COIN, currentCoin)
            context.startActivity(starter)
        }

    }
}
