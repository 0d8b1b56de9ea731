/*
 * Shows a full-screen reward popup at the end of a simulated charge, with a coin amount worked out
 * from ChargeManager. The caller's block is kept in the companion's takeAction from start until
 * the alert finishes for good. The block runs only when the reward button is tapped. Closing the
 * popup instead calls registerCloseListener and never runs the block.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.WindowManager
import android.widget.RelativeLayout
import com.alvaza.chargepal.R
import app.core.BaseAlertActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.ServiceFactory
import app.core.StatisticsManager
import app.core.getColor2
import app.core.setForegroundSpan
import app.core.setSizeSpan
import kotlinx.android.synthetic.main.alert_simulation_charge_end.*

class ChargeEndAlert : BaseAlertActivity(R.layout.alert_simulation_charge_end) {

    companion object {
        // Run when the user takes the reward; reset once the alert is finished
        var takeAction: () -> Unit = {}

        /**
         * takeAction is a single shared slot, so a second start before the first alert finishes
         * replaces the earlier block. NEW_TASK is added because Android needs it when an activity
         * is started from a context that is not an activity.
         */
        fun start(context: Context, block: () -> Unit) {
            takeAction = block
            val intent = Intent(context, ChargeEndAlert::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getContainer(): RelativeLayout? {
        return fl_ad
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        StatisticsManager.logPage("charge_end")
        // With no charge info the divisor falls back to 1000.
        val chargeSec = ServiceFactory.getInstance().getService(ChargeManager::class.java)
            .chargeInfo()?.charge_speed_time ?: 1000L
        // For example, a poll interval of 60000 divided by a charge_speed_time of 1000 shows "+60
        // 金币".
        val amount = ServiceFactory.getInstance().getService(ChargeManager::class.java)
            .getPollInterval() / chargeSec
        val spanString = SpannableString("+$amount 金币")
        // The "+N" part is coloured and "金币" is set to size 14, so the number stands out.
        spanString.setForegroundSpan("+$amount", getColor2(R.color.simulation_charge_end_text_color))
        spanString.setSizeSpan("金币", 14)
        tv_amount.text = spanString

        iv_close.setOnClickListener {
            ClickTracker.trackClick(it)
            StatisticsManager.logClick("charge_end", "more")
            // The close path reports to registerCloseListener before finishing and skips
            // takeAction.
            registerCloseListener()
            finish()
        }
        tv_take.setOnClickListener {
            ClickTracker.trackClick(it)
            StatisticsManager.logClick("charge_end", "receive")
            takeAction()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting to a no-op keeps the caller's block from being held or run after the alert is
        // gone; an alert recreated after a configuration change keeps it.
        if (isFinishing) takeAction = {}
    }
}
