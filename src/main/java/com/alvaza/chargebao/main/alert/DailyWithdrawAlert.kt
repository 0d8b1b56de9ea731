/*
 * Shows a full-screen daily cash-out prompt for the amount passed in the intent. It has two payout
 * buttons, and each submits that amount through WithdrawManager with method 1 or 2. A callback
 * registered in onCreate waits for the result. On success it opens DailyWithdrawSuccessAlert, and
 * on failure it opens the count-limit alert or the failure alert. The callback closes this alert
 * either way. Extras are read lazily from what start wrote.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import com.alvaza.chargepal.R
import app.core.BaseAlertActivity
import app.core.ClickTracker
import app.core.CoolingRule
import app.core.ServiceFactory
import app.core.StatisticsManager
import app.core.WithdrawCallback
import app.core.WithdrawManager
import app.core.setCoolingEnabled
import kotlinx.android.synthetic.main.alert_daily_withdraw.*

class DailyWithdrawAlert : BaseAlertActivity(R.layout.alert_daily_withdraw) {
    private val withdrawManager: WithdrawManager =
        ServiceFactory.getInstance().getService(WithdrawManager::class.java)
    private val from by lazy {
        intent.getStringExtra("from")
    }
    // Defaults to 0F when the extra is missing. It is read by the tips text, the animation and
    // each withdraw request.
    val money: Float by lazy {
        intent.getFloatExtra("money", 0F)
    }

    // Used only to forward to DailyWithdrawSuccessAlert.
    private val totalCoin: Int by lazy {
        intent.getIntExtra("total_coin", 0)
    }

    override fun getContainer(): RelativeLayout? {
        return rl_ad
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        StatisticsManager.logResult("daily_cashout", "success")
        tv_withdraw_zfb.setOnClickListener {
            ClickTracker.trackClick(it)
            // Button tv_withdraw_zfb submits method 1, and tv_withdraw_wx submits method 2.
            startWithdraw(1)
        }
        tv_withdraw_wx.setOnClickListener {
            ClickTracker.trackClick(it)
            startWithdraw(2)
        }
        // Float.toString always keeps a decimal part, so an amount of 1F appears as "1.0".
        tv_tips.text = getString(R.string.daily_withdraw_alert_tips_text_b, money.toString())
        tv_subtitle.text = getString(R.string.daily_withdraw_alert_subtitle_b)
        withdrawManager.addListener(this, object : WithdrawCallback {
            override fun onWithdrawOutResult(success: Boolean, money: String, failReason: String?, type: Int, isWithdrawCountLimited: Boolean) {
                super.onWithdrawOutResult(success, money, failReason, type, isWithdrawCountLimited)
                // Results with a type other than 2 are ignored; 2 is the value passed as the
                // second argument to withdraw below.
                if (type != 2) return
                if (success) {
                    DailyWithdrawSuccessAlert.start(this@DailyWithdrawAlert, totalCoin)
                    finish()
                } else {
                    // A failure caused by the withdrawal count limit gets its own alert, and any
                    // other failure gets the generic one.
                    if (isWithdrawCountLimited) {
                        startActivity(Intent(this@DailyWithdrawAlert, WithdrawShortAlert::class.java))
                    } else {
                        startActivity(Intent(this@DailyWithdrawAlert, WithdrawFailAlert::class.java))
                    }
                    finish()
                }
            }
        })
        val coolingRule = ServiceFactory.getInstance().getService(CoolingRule::class.java)
        // Only the first payout button is tied to the cooling rule's state.
        tv_withdraw_zfb.setCoolingEnabled(coolingRule.isCoolingDone())
    }

    override fun onResume() {
        super.onResume()
        // The animation restarts on every resume, for example with "1.5元" when money is 1.5F.
        take_cash_view.startRandomAnimation("${money}元", 500)
    }

    private fun startWithdraw(type: Int) {
        // A false return closes the alert at once. After a true return the alert stays open until
        // the callback above reports a type 2 result.
        if (!withdrawManager.withdraw(money.toString(), 2, type, this)) {
            finish()
        }
    }

    companion object {
        /**
         * The three extras written here are the ones the lazy properties read back.
         */
        fun start(context: Context, money: Float, totalCoin: Int, from: String) {
            val intent = Intent(context, DailyWithdrawAlert::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("money", money)
            intent.putExtra("total_coin", totalCoin)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }
}
