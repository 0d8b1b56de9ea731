/*
 * Shows a full-screen daily cash-out notice, logged as the "enough" result. It shows the current
 * coin count highlighted inside the tips text. One button returns to MainActivity and closes the
 * notice. Both counts arrive as intent extras written by start.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.alvaza.chargepal.R
import app.core.BaseAlertActivity
import app.core.ClickTracker
import com.alvaza.chargebao.main.MainActivity
import app.core.ServiceFactory
import app.core.StatisticsManager
import app.core.setForegroundSpan
import kotlinx.android.synthetic.main.alert_daily_withdraw_attain.*

class DailyWithdrawAttainAlert : BaseAlertActivity(R.layout.alert_daily_withdraw_attain) {

    private val totalCoin: Int by lazy {
        intent.getIntExtra("total_coin", 0)
    }

    // Defaults to 0 when the extra is missing, in which case the text shows 0 coins.
    private val currentCoin: Int by lazy {
        intent.getIntExtra("current_coin", 0)
    }

    override fun getContainer(): RelativeLayout? {
        return rl_ad
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        StatisticsManager.logResult("daily_cashout", "enough")
        // The highlight is requested for the exact text "<count>金币", for example "300金币" when
        // currentCoin is 300. The formatted resource therefore has to contain that run for the
        // colour to apply.
        tv_tips.text = SpannableString(getString(R.string.text_withdraw_attain_b, currentCoin)).apply {
            setForegroundSpan("${currentCoin}金币", ContextCompat.getColor(this@DailyWithdrawAttainAlert, R.color.daily_withdraw_amount_text_color))
        }
        tv_make_gold.setOnClickListener {
            ClickTracker.trackClick(it)
            // Opens MainActivity with the argument 0, then finishes this alert.
            MainActivity.start(this@DailyWithdrawAttainAlert, 0)
            finish()
        }
    }

    companion object {

        /**
         * NEW_TASK is added only when the caller is not an activity, since Android needs it to
         * start an activity from such a context.
         */
        fun start(context: Context, total_coin: Int, current_coin: Int) {
            val intent = Intent(context, DailyWithdrawAttainAlert::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("total_coin", total_coin)
            intent.putExtra("current_coin", current_coin)
            context.startActivity(intent)
        }
    }
}
