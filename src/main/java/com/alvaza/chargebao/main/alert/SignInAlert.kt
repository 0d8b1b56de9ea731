/*
 * Shows a daily sign-in dialog. Each time the screen resumes, refreshView reads check-in info from
 * ChargeManager and fills in the hint, the remaining count, the normal-coin label and the week
 * view. The normal button requests sign-in type 1. The double button first shows a reward ad and
 * requests type 2 only if the ad reports success. The presenter listener registered in onCreate
 * receives either result, opens SignInResultAlert on success and closes this screen in both cases.
 */
package com.alvaza.chargebao.main.alert

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.core.AdPresenter
import app.core.AdType
import app.core.BaseAlertActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.MyFactory
import app.core.SignInCallback
import app.core.SignInPresenter
import app.core.StatsHelper
import app.core.doSafeClick
import app.core.isTextNotEmpty
import app.core.visible
import com.alvaza.chargebao.R
import com.alvaza.chargebao.bean.SignInBean
import com.alvaza.chargebao.view.SignInWeekView

class SignInAlert : BaseAlertActivity(com.alvaza.chargepal.R.layout.alert_sign_in){

    private val presenter = MyFactory.getInstance().getService(SignInPresenter::class.java)

    public override fun getContainer(): ViewGroup = findViewById<RelativeLayout>(R.id.fl_ad)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretches the dialog window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        StatsHelper.page("sign_in")

        // 请求签到
        presenter.addListener(this, object : SignInCallback {

            override fun onSignInResult(success: Boolean, type: Int, signInResult: SignInBean?) {
                if (success) {
                    // type != 1 is passed as the final flag, so only a normal sign-in (type 1) leaves
                    // the result screen's double-reward button active. This alert always closes once
                    // the request returns, whether or not it succeeded.
                    SignInResultAlert.start(this@SignInAlert, signInResult!!, type != 1, "sign")
                    finish()
                } else {
                    finish()
                }
            }

        })

        // 双倍签到
        findViewById<TextView>(R.id.tv_double_sign).doSafeClick {
            // The stats event below is logged as soon as the button is tapped, whether or not the
            // ad later succeeds; only a true ad result leads to the type 2 request.
            MyFactory.getInstance().getService(AdPresenter::class.java)
                .showRewardAd(this,"page_ad_senior_signin","signin_click","main"){result ->
                    if (result){
                        presenter.requestSignIn(2)
                    }
                }
            StatsHelper.event("sign_in", "senior")
        }
        // 普通签到
        findViewById<TextView>(R.id.tv_normal_sign).setOnClickListener {ClickTracker.track(it)
            presenter.requestSignIn(1)
            StatsHelper.event("sign_in", "normal")
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {ClickTracker.track(it)
            finish() }
        setCloseButtonVisible(findViewById(R.id.iv_close))

    }

    override fun onResume() {
        super.onResume()

        refreshView()
    }


     /**
      * Runs from onResume, so the screen is redrawn with fresh check-in info each time the user
      * comes back from another screen.
      */
     fun refreshView(){
        val chargeManager = MyFactory.getInstance().getService(ChargeManager::class.java)

        val info = chargeManager.getCheckInInfo()

        // Without check-in info there is nothing to render, so the dialog closes at once.
        if (info == null) {
            finish()
            return
        }

        // A null day count is treated as zero days checked in.
        val checkDays = info.checkined_days ?: 0

        // 签到提示语句
        val sliceHint = when {
            checkDays < 3 -> {
                "再签到<font color='#f18c24'>${3 - checkDays}天</font>可以获得<font color='#f18c24'>现金红包</font>"
            }
            info.third_red_packet == 1 -> {
                if (checkDays < 7) {
                    "再签到<font color='#f18c24'>${7 - checkDays}天</font>可以获得<font color='#f18c24'>现金红包</font>"
                } else {
                    if (info.seventh_red_packet == 1) {
                        ""
                    } else {
                        "您有<font color='#f18c24'>现金红包</font>可领取"
                    }
                }
            }
            else -> {
                "您有<font color='#f18c24'>现金红包</font>可领取"
            }
        }

        // An empty hint hides the title instead of showing a blank line.
        findViewById<TextView>(R.id.tv_title).visible(sliceHint.isTextNotEmpty())

        findViewById<TextView>(R.id.tv_title).text =
            HtmlCompat.fromHtml(sliceHint, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // 今日剩余
        findViewById<TextView>(R.id.tv_surplus_times).text = "今天剩余：${info.surplus_times}次"

        // 普通签到
        findViewById<TextView>(R.id.tv_normal_sign).text = "普通签到（${info.general_coin}金币）"
        findViewById<SignInWeekView>(R.id.week_view).bindDays(
            checkDays,
            info.third_red_packet == 1,
            info.seventh_red_packet == 1
        ) {
            // Taps on days the user has not yet reached are ignored. Any day above 3 is logged as
            // the second red bag and the rest as the first.
            if (checkDays < it) return@bindDays
            StatsHelper.event("sign_in", if (it > 3) "red_bag2" else "red_bag1")
            RedPackageAlert.start(this, AdType.SIGN_IN_TYPE, it, 0, 0, 2)
        }
    }
}
