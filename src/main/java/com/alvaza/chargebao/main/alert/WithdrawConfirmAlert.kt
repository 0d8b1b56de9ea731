/*
 * Lets the user confirm a cash withdrawal of the amount passed in the intent, choosing between two
 * payment methods coded as 1 and 2. Tapping a method label stores its code in payType and shows
 * only that method's indicator, and the withdraw button sends the money, type and payType to the
 * WithdrawManager service. A WithdrawCallback registered in onCreate closes the alert when the
 * result carries type 0 or 1. Method 1 is offered only once the CoolingRule service reports its
 * cooling period finished.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.BaseAlertActivity
import app.core.ClickTracker
import app.core.CoolingRule
import app.core.ServiceFactory
import app.core.ViewUtils
import app.core.WithdrawCallback
import app.core.WithdrawManager
import app.core.showToast
import com.alvaza.chargebao.R

class WithdrawConfirmAlert : BaseAlertActivity(com.alvaza.chargepal.R.layout.alert_withdraw_confirm) {

    /**
     * An absent money extra becomes an empty string and an absent type becomes 0, so the withdraw
     * call never gets null.
     */
    private val money: String by lazy { intent.getStringExtra(EXTRA_MONEY) ?: "" }
    private val type: Int by lazy { intent.getIntExtra(EXTRA_TYPE, 0) }

    /**
     * Starts at 2, so method 2 is preselected before the user taps anything.
     */
    private var payType = 2

    private val manager = ServiceFactory.getInstance().getService(WithdrawManager::class.java)

    /**
     * Keeps the stored code and the two indicators in step; e.g. setPayType(1) shows iv_zfb and
     * hides iv_wx.
     */
    private fun setPayType(payType: Int) {
        this.payType = payType
        ViewUtils.setVisible(findViewById<ImageView>(R.id.iv_wx), payType == 2)
        ViewUtils.setVisible(findViewById<ImageView>(R.id.iv_zfb), payType == 1)
    }

    companion object {
        private const val EXTRA_MONEY = "money"
        private const val EXTRA_TYPE = "type"

        fun start(context: Context, money: String, type: Int) {
            val intent = Intent(context, WithdrawConfirmAlert::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_MONEY, money)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun getContainer(): ViewGroup {
        return findViewById<RelativeLayout>(R.id.fl_ad)
    }

    /**
     * Finishes directly instead of calling the superclass, so back always just closes the alert.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        findViewById<TextView>(R.id.tv_zfb).setOnClickListener {
            ClickTracker.track(it)
            setPayType(1)
        }
        findViewById<TextView>(R.id.tv_wx).setOnClickListener {
            ClickTracker.track(it)
            setPayType(2)
        }
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener {
            ClickTracker.track(it)
            if (payType == -1) {
                "请选择提现方式".showToast()
                return@setOnClickListener
            }
            manager.withdraw(money, type, payType, this)
        }
        manager.addListener(this, object : WithdrawCallback {
            override fun onWithdrawOutResult(
                success: Boolean,
                money: String,
                msg: String?,
                type: Int,
                isShort: Boolean
            ) {
                // Runs the interface's default handling before deciding whether to close.
                super.onWithdrawOutResult(success, money, msg, type, isShort)
                // Only type values 0 and 1 close the alert; any other result leaves it open.
                if (type == 1 || type == 0) {
                    finish()
                }
            }
        })
        findViewById<ImageView>(R.id.iv_close).apply {
            setOnClickListener {
                ClickTracker.track(it)
                finish()
            }
            setCloseButtonVisible(this)
        }

        val isCoolingFinished = ServiceFactory.getInstance().getService(CoolingRule::class.java).isCoolingFinished()
        // When cooling has not finished, the method 1 label is hidden, so the user cannot switch
        // to it and payType stays 2.
        ViewUtils.setVisible(findViewById<ImageView>(R.id.iv_zfb), isCoolingFinished)
        ViewUtils.setVisible(findViewById<TextView>(R.id.tv_zfb), isCoolingFinished)
        // Runs after the cooling check, so it sets the final indicator state: with the default 2,
        // iv_zfb ends up hidden even when cooling has finished.
        setPayType(payType)
    }
}
