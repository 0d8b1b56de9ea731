/*
 * Shows a full-screen new-user reward dialog. Its action button plays a reward ad, and only when
 * the ad callback reports success does it request the new-user reward from ChargeManager and
 * close. The close button dismisses the dialog without a reward, and its visibility is handed to
 * the base class through setCloseButtonVisible. A footer text holds three tappable spans that open
 * agreement pages in WebViewActivity, with each URL read from ChargeManager at tap time.
 */
package com.alvaza.chargebao.main.alert

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.AdPresenter
import app.core.AdType
import app.core.Analytics
import app.core.BaseAlertActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.ServiceFactory
import app.core.setClickAction
import app.core.setClickSpan
import app.core.setSpanSize
import com.alvaza.chargebao.R
import com.alvaza.chargebao.main.webview.WebViewActivity

class NewUserAlert : BaseAlertActivity(com.alvaza.chargepal.R.layout.alert_new_user) {
    override fun getContainer(): RelativeLayout {
        return findViewById(R.id.rl_ad)
    }

    override fun getAdKey(): String {
        return "view_ad_alert_newuser"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // When the ad callback gets false, nothing is requested and the dialog stays open for
        // another try; the click is tracked in either case.
        findViewById<TextView>(R.id.tv_action).setClickAction {
            ServiceFactory.getInstance().getService(AdPresenter::class.java)
                .showRewardAd(this, "page_ad_newuser", "button_click", "main") {
                    if (it) {
                        ServiceFactory.getInstance().getService(ChargeManager::class.java)
                            .requestReward(AdType.NEW_USER_TYPE, 1, 0)
                        finish()
                    }
                }
            Analytics.trackClick("new_user_redbag")
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            ClickTracker.trackClick(it)
            finish()
        }

        setCloseButtonVisible(findViewById<ImageView>(R.id.iv_close))

        // Size 16 is passed for the 元 suffix only, so the amount digits keep the view's own size.
        findViewById<TextView>(R.id.tv_money).text = SpannableString("8.88元").apply {
            setSpanSize("元", 16)
        }

        findViewById<TextView>(R.id.tv_warn).text = SpannableString("继续即代表同意《用户协议》《隐私政策》及《提现协议》").apply {
            // Each span is located by its label text; if ChargeManager has no url object, an empty
            // string is passed to WebViewActivity as the address.
            setClickSpan(color = Color.WHITE, action = "用户协议") {
                WebViewActivity.start(
                    this@NewUserAlert,
                    ServiceFactory.getInstance().getService(ChargeManager::class.java).url?.yhxy ?: "",
                    "用户协议"
                )
            }
            setClickSpan(color = Color.WHITE, action = "隐私政策") {
                WebViewActivity.start(
                    this@NewUserAlert,
                    ServiceFactory.getInstance().getService(ChargeManager::class.java).url?.ysxy ?: "",
                    "隐私政策"
                )
            }
            setClickSpan(color = Color.WHITE, action = "提现协议") {
                WebViewActivity.start(
                    this@NewUserAlert,
                    ServiceFactory.getInstance().getService(ChargeManager::class.java).url?.txgz ?: "",
                    "提现协议"
                )
            }
        }
        // Without LinkMovementMethod the clickable spans would not receive taps; the transparent
        // highlight removes the background a tapped span would otherwise show.
        findViewById<TextView>(R.id.tv_warn).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(R.id.tv_warn).highlightColor = Color.TRANSPARENT

        // The show event is logged on every onCreate, so a recreated activity logs it again.
        Analytics.trackShow("new_user_redbag")
    }
}
