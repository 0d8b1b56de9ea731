/*
 * A full-screen alert on BaseAlertActivity with the alert_withdraw_short layout, using rl_ad as
 * its container. It wires two buttons, close and make-gold, and tracks each click through
 * ClickTracker before acting. Close only finishes; make-gold opens MainActivity with 0 and then
 * finishes.
 */
package com.alvaza.chargebao.main.alert

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.BaseAlertActivity
import app.core.ClickTracker
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargepal.R

/** Shown when a withdraw was refused for too few coins or the day's count: it leads back to earning. */
class WithdrawShortAlert : BaseAlertActivity(R.layout.alert_withdraw_short) {

    override fun getContainer(): ViewGroup = findViewById<RelativeLayout>(R.id.rl_ad)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<ImageView>(R.id.iv_close).apply {
            setCloseButtonVisible(this)
            setOnClickListener {
                ClickTracker.track(it)
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_make_gold).setOnClickListener {
            ClickTracker.track(it)
            MainActivity.start(this, 0)
            // Finishing after starting MainActivity keeps the alert out of the back stack, so
            // pressing back doesn't return to it.
            finish()
        }
    }
}
