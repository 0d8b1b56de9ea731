/*
 * Shows a consent screen for the user agreement and privacy policy. It loads a bundled HTML page
 * into a web view and makes two phrases in the description text tappable, each opening its
 * document in WebViewActivity. The decision goes back to the opening activity as the activity
 * result. Page views and each button tap are also logged to StatisticsManager.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import com.alvaza.chargebao.main.webview.WebViewActivity
import com.alvaza.chargepal.R
import app.core.BaseAlertActivity
import app.core.ClickTracker
import app.core.StatisticsManager
import app.core.setClickSpan
import kotlinx.android.synthetic.main.alert_agreement_guide.*

class AgreementGuideAlert :
    BaseAlertActivity(R.layout.alert_agreement_guide) {

    // Returns no container, while the other alerts here return a layout from their screen.
    override fun getContainer(): ViewGroup? {
        return null
    }

    // Wide viewport plus overview mode fit the page to the screen width. Pinch zoom works without
    // the on-screen zoom buttons, and the cache is skipped so every load reads the source again.
    private fun setupWebView() {
        val settings: WebSettings = web_view.settings
        web_view.requestFocus()
        web_view.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.defaultTextEncodingName = "utf-8"
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    // Back skips the base handling and closes through finish, giving the same result as refusing.
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatisticsManager.logPage("privacy")
        // The settings have to be applied before loadUrl so the first load already uses them.
        setupWebView()
        web_view.loadUrl("file:///android_asset/agreement.html")

        // 设置隐私政策描述文本
        val spanStr = "您可以通过阅读完整版《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务"
        val ss = SpannableString(spanStr)
        // The colour and the phrase given here select which part of spanStr reacts to taps. The
        // block runs with the activity as context.
        ss.setClickSpan(ContextCompat.getColor(this, R.color.agreement_guide_text_color), "用户协议") {
            val url = if (TextUtils.isEmpty("https://h5.app.example/h5/Charge_C2/use.html")) {
                "file:///android_asset/use.html"
            } else {
                "https://h5.app.example/h5/Charge_C2/use.html"
            }
            // The title passed on is the same phrase the user tapped.
            WebViewActivity.start(this, url, "用户协议")
        }
        ss.setClickSpan(ContextCompat.getColor(this, R.color.agreement_guide_text_color), "隐私政策") {
            val url = if (TextUtils.isEmpty("https://h5.app.example/h5/Charge_C2/privacy.html")) {
                "file:///android_asset/privacy.html"
            } else {
                "https://h5.app.example/h5/Charge_C2/privacy.html"
            }
            WebViewActivity.start(this, url, "隐私政策")
        }
        tv_agreement.text = ss
        // Without LinkMovementMethod the TextView does not pass taps to its clickable spans, so
        // neither document could be opened.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a coloured box from flashing behind a phrase when it is
        // tapped.
        tv_agreement.highlightColor = Color.TRANSPARENT

        tv_agree.setOnClickListener {
            ClickTracker.trackClick(it)
            StatisticsManager.logClick("privacy", "allow")
            // Only agreeing sets RESULT_OK; refuse and back leave RESULT_CANCELED.
            setResult(Activity.RESULT_OK)
            finish()
        }
        tv_un_agree.setOnClickListener {
            ClickTracker.trackClick(it)
            StatisticsManager.logClick("privacy", "refuse")
            finish()
        }
    }
}
