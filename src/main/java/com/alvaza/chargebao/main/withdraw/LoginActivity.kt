/*
 * Runs a login screen whose two buttons both call loginService.login with a type number. Each
 * button first checks an agreement flag that the user toggles. The agreement sentence gets two
 * clickable spans that open WebViewActivity with URLs read from ChargeManager when tapped. A
 * listener registered on the same service closes the screen whenever onClose fires. Button
 * visibility is set once at the end of onCreate from AccountMgr bind state, so it does not change
 * if that state changes while the screen stays open.
 */
package com.alvaza.chargebao.main.withdraw

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.core.BaseActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.CoolingRule
import app.core.AliPayBindListener
import app.core.AliPayBindActions
import app.core.ServiceFactory
import app.core.SpanUtils
import app.core.AccountMgr
import app.core.ViewUtils
import app.core.showToast
import com.alvaza.chargebao.R
import com.alvaza.chargebao.main.webview.WebViewActivity

class LoginActivity : BaseActivity(com.alvaza.chargepal.R.layout.activity_login) {

    companion object {
        /**
         * Always starts from an existing Activity, so no new-task flag is added to the intent.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
        }
    }


    /**
     * Starts false on every creation and is never written to saved state here, so a recreated
     * screen needs the user to agree again.
     */
    private var agreed: Boolean = false

    /**
     * Resolved once when the activity instance is built, and shared by both buttons and the close
     * listener below.
     */
    private val loginService = ServiceFactory.getInstance().getService(AliPayBindActions::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ResourcesCompat.getColor(resources, com.alvaza.chargepal.R.color.blueMain, null)
        findViewById<LinearLayout>(R.id.ll_login_zfb).setOnClickListener {
            ClickTracker.trackViewClick(it)
            // Both login buttons check this same flag, so a tap without agreement only shows the
            // toast and never reaches login.
            if (!agreed) {
                "请先同意以下协议".showToast()
                return@setOnClickListener
            }
            // The type number here matches the isBound(1) check below that decides whether this
            // same button is visible.
            loginService.login(this, 1)
        }
        findViewById<LinearLayout>(R.id.ll_login_wx).setOnClickListener {
            ClickTracker.trackViewClick(it)
            if (!agreed) {
                "请先同意以下协议".showToast()
                return@setOnClickListener
            }
            loginService.login(this, 2)
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            ClickTracker.trackViewClick(it)
            // Each tap flips the flag, so a second tap withdraws agreement and blocks login again.
            // The icon is redrawn to match.
            agreed = !agreed
            updateAgreeIcon()
        }

        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        val agreementSpannable = SpannableString("勾选即表示已阅读并同意《充电有宝用户协议》与《充电有宝隐私政策》")
        val colorPrimary = ContextCompat.getColor(this, com.alvaza.chargepal.R.color.ali_pay_login_agreement_color)
        // The URL is looked up on each click rather than in onCreate, so a value that
        // ChargeManager fills in later is still picked up. When url or the field is null, an empty
        // string is passed on.
        SpanUtils.setClickSpan(agreementSpannable, colorPrimary, "充电有宝用户协议") {
            val bean = ServiceFactory.getInstance().getService(ChargeManager::class.java).url
            val url = bean?.yhxy ?: ""
            WebViewActivity.start(this@LoginActivity, url, "用户协议")
        }
        SpanUtils.setClickSpan(agreementSpannable, colorPrimary, "充电有宝隐私政策") {
            val bean = ServiceFactory.getInstance().getService(ChargeManager::class.java).url
            val url = bean?.ysxy ?: ""
            WebViewActivity.start(this@LoginActivity, url, "隐私政策")
        }
        tvAgreement.text = agreementSpannable
        // The click spans only respond to taps with LinkMovementMethod set. Without it the text is
        // colored but does nothing.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // 点击协议链接时不显示背景高亮
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT

        // onClose ignores its argument and finishes the screen for either login type.
        loginService.addListener(this, object : AliPayBindListener {
            override fun onClose(isWx: Int) {
                finish()
            }

        })

        // Draws the unselected icon at start, since agreed is still false here.
        updateAgreeIcon()
        val accountMgr = ServiceFactory.getInstance().getService(AccountMgr::class.java)
        // Type 1 shows only when it is not yet bound and CoolingRule is enabled. Type 2 depends
        // only on its own bind state, so both buttons can end up hidden.
        val showAliItem = !accountMgr.isBound(1) &&
                ServiceFactory.getInstance().getService(CoolingRule::class.java).isEnabled()
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.ll_login_zfb), showAliItem)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.ll_login_wx), ServiceFactory.getInstance().getService(AccountMgr::class.java).isBound(2).not())
    }

    private fun updateAgreeIcon() {
        // Sets only the start drawable and clears top, end and bottom to null.
        findViewById<TextView>(R.id.tv_agree).setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(this, if (agreed) com.alvaza.chargepal.R.drawable.ic_selected else com.alvaza.chargepal.R.drawable.ic_unselected), null, null, null
        )
    }

}
