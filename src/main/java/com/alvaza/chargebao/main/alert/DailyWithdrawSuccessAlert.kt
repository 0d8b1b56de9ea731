/*
 * Full-screen alert confirming a daily withdrawal, built from one total coin count passed through
 * start. onCreate logs the show, fills the tips and button texts from string resources, and builds
 * a subtitle where both the count and a cash label are highlighted. The continue button only
 * closes the alert, and getContainer hands rl_ad to the base class.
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
import app.core.Stats
import app.core.setColor
import com.alvaza.chargepal.R

class DailyWithdrawSuccessAlert : BaseAlertActivity(R.layout.alert_daily_withdraw_success) {

    /**
     * Read on first use in onCreate, after the intent is attached; 0 when the launcher did not
     * supply it.
     */
    private val totalCoin: Int by lazy {
        intent.getIntExtra(EXTRA_TOTAL_COIN, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Stats.logShow("daily_cashout", "cashouted")
        findViewById<TextView>(R.id.tv_tips).let {
            it.text = getString(R.string.daily_withdraw_success_alert_tips_b)
        }
        findViewById<TextView>(R.id.tv_continue).let {
            it.text = getString(R.string.daily_withdraw_success_alert_btn_text_b)
        }
        val cash = getString(R.string.daily_withdraw_success_alert_cash)
        findViewById<TextView>(R.id.tv_subtitle).let {
            // The subtitle is the formatted resource followed by the cash label and an exclamation
            // mark, e.g. totalCoin 300 fills the resource with 300 and then appends the label.
            val subtitle = SpannableString(getString(R.string.daily_withdraw_success_alert_subtitle_b, totalCoin) + "${cash}!")
            subtitle.setColor("$totalCoin", ContextCompat.getColor(this, R.color.daily_withdraw_amount_text_color))
            // The cash label gets the same color as the count, so both stand out with one color
            // resource.
            subtitle.setColor(cash, ContextCompat.getColor(this, R.color.daily_withdraw_amount_text_color))
            it.text = subtitle
        }
        findViewById<TextView>(R.id.tv_continue).setOnClickListener {
            finish()
        }
    }

    override fun getContainer(): ViewGroup {
        return findViewById<RelativeLayout>(R.id.rl_ad)
    }

    companion object DailyWithdrawSuccessLauncher {

        private const val EXTRA_TOTAL_COIN = "total_coin"

        fun start(context: Context, totalCoin: Int) {
            val starter = Intent(context, DailyWithdrawSuccessAlert::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra(EXTRA_TOTAL_COIN, totalCoin)
            context.startActivity(starter)
        }

    }
}
