/*
 * Shows a full-screen dialog with the gold just received and the user's progress toward the
 * minimum coin amount. The gold figure comes from the extra_gold extra. The balance lines are
 * filled by an AccountBalanceListener registered with AccountMgr and then refreshed through
 * requestAccountInfo. The main button passes control back to LuckJS according to red_package_type
 * before closing, and the close button simply finishes. Launches come either from start or from
 * RedPackageAlert forwarding its own intent with extra_gold added.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.AccountBalanceListener
import app.core.AdType
import app.core.Analytics
import app.core.BaseAlertActivity
import app.core.ClickTracker
import app.core.MoneyFormatter
import app.core.ServiceFactory
import app.core.AccountMgr
import app.core.hide
import app.core.setSpanSize
import com.alvaza.chargebao.R
import com.alvaza.chargebao.main.webview.LuckJS

class RedPackageDetailAlert : BaseAlertActivity(com.alvaza.chargepal.R.layout.alert_red_package_detail) {

    private val accountService = ServiceFactory.getInstance().getService(AccountMgr::class.java)

    /**
     * Defaults to 0 when absent, and is also compared with AdType.NEW_USER_TYPE.code to decide
     * whether the new-user show event is logged.
     */
    val redPackageType by lazy {
        intent.getIntExtra("red_package_type", 0) // 0 lucky_wheel,1 bonus
    }

    override fun getContainer(): Nothing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (redPackageType == AdType.NEW_USER_TYPE.code) {
            Analytics.trackShowWithValue("gold_get", "new_user")
        }

        // The listener is attached before requestAccountInfo is called, so a balance update
        // produced by that request can reach these views.
        accountService.addListener(
            this,
            object : AccountBalanceListener {
                override fun onAccountBalanceChange(balance: Long, money: String) {
                    val minCoin = accountService.getMinCoin()
                    // Remaining amount is the minimum coin count minus balance, e.g. 100 and 30 give 70.
                    val remain = minCoin - balance
                    findViewById<TextView>(R.id.tv_balance).text =
                        String.format(getString(com.alvaza.chargepal.R.string.red_package_balance_text), balance)

                    // When balance exceeds the minimum, remain is negative and the view is
                    // hidden, though its text is still set below.
                    if (balance > minCoin) {
                        findViewById<TextView>(
                            R.id.tv_last_withdraw_amount
                        ).hide()
                    }

                    findViewById<TextView>(
                        R.id.tv_last_withdraw_amount
                    ).text = String.format(
                        getString(
                            com.alvaza.chargepal.R.string.red_package_last_withdraw_amount_text,
                            MoneyFormatter.format(remain)
                        )
                    )
                }
            }
        )
        accountService.requestAccountInfo()

        // The text reads a plus sign, the gold count, 金币, then the formatted yuan value in
        // parentheses; a missing extra shows 0 gold.
        findViewById<TextView>(R.id.tv_amount).text =
            SpannableString("+" + intent.getIntExtra(
                "extra_gold",
                0
            ) + "金币(≈${MoneyFormatter.formatCoins(intent.getIntExtra("extra_gold", 0))}元)").apply {
                // Size 12 goes to the plus sign and the parenthesized yuan part, so only the
                // number and 金币 keep the view's own size.
                setSpanSize("+", 12)
                setSpanSize("(≈${MoneyFormatter.formatCoins(intent.getIntExtra("extra_gold", 0))}元)", 12)
            }

        findViewById<TextView>(R.id.tv_making_money).setOnClickListener {
            ClickTracker.trackClick(it)
            // Type 0 calls appReturn and type 1 calls appEnvelope with the forwarded sub type; any
            // other type, including check-in, only closes.
            when (redPackageType) {
                0 -> LuckJS.getInstance().appReturn()
                1 -> LuckJS.getInstance().appEnvelope(intent.getIntExtra("sub_type", 0))
            }
            finish()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            ClickTracker.trackClick(it)
            finish()
        }

        setCloseButtonVisible(findViewById<ImageView>(R.id.iv_close))
    }

    companion object {
        fun start(context: Context?, gold: Int, redPackageType: Int, subType: Int) {
            // A null context falls back to the application, which is not an Activity, so the
            // new-task flag is then added.
            val context = context ?: ServiceFactory.getApplication()
            val intent =
                Intent(context, RedPackageDetailAlert::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("extra_gold", gold)
            intent.putExtra("red_package_type", redPackageType)
            intent.putExtra("sub_type", subType)
            context.startActivity(intent)
        }
    }
}
