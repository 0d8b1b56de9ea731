/*
 * Shows a full-screen notice that a withdrawal failed and logs a cash_fail event each time the
 * activity is created. Both the close icon and the gold-task button only finish the activity and
 * perform no other action.
 */
package com.alvaza.chargebao.main.alert

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.BaseAlertActivity
import app.core.ClickTracker
import app.core.EventLogger
import com.alvaza.chargebao.R

class WithdrawFailAlert : BaseAlertActivity(com.alvaza.chargepal.R.layout.alert_withdraw_fail) {

    override fun getContainer(): ViewGroup {
        return findViewById<RelativeLayout>(R.id.fl_ad)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<ImageView>(R.id.iv_close).apply {
            setCloseButtonVisible(this)
            setOnClickListener {
                ClickTracker.track(it)
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_take_gold_task).apply {
            setOnClickListener {
                ClickTracker.track(it)
                finish()
            }
        }

        EventLogger.logEvent("cash_fail")
    }
}
