/*
 * Shows the coins earned by a sign-in, built from a SignInBean and two flags passed in the intent.
 * When not final, the double button plays a reward ad and then asks ChargeManager for a doubled
 * reward. The listener on the same ChargeManager relaunches this screen in final mode with the new
 * coin amount. In final mode, the give-up and multiplier views are hidden and the double button
 * simply closes the screen. Two endless animators run from onCreate and are cancelled in
 * onDestroy.
 */
package com.alvaza.chargebao.main.alert

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.core.AdPresenter
import app.core.AdType
import app.core.AnimatorUtils
import app.core.BaseAlertActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.InspireVideoListener
import app.core.MyFactory
import app.core.StatsHelper
import app.core.doSafeClick
import app.core.setGone
import com.alvaza.chargebao.R
import com.alvaza.chargebao.bean.SignInBean
import com.alvaza.chargebao.view.SignInWeekView

class SignInResultAlert : BaseAlertActivity(com.alvaza.chargepal.R.layout.alert_normal_sign_result){

    private var signInResult: SignInBean? = null

    private var totalCoin = 0

    companion object Launcher{
        /**
         * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The bean
         * travels as a Serializable extra and is read back with getSerializableExtra.
         */
        fun start(context: Context,signInResult: SignInBean,isFinial:Boolean, from: String){
            val intent = Intent(context, SignInResultAlert::class.java)
            if (context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("sign_in_result",signInResult)
            intent.putExtra("is_finial",isFinial)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    /**
     * Pulses the double button to 1.1, then 0.9, then back to 1.0 over one second, at a linear
     * pace, repeating without end. The view is looked up on every frame.
     */
    private val pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f,0.9f,1.0f)
        .apply {
            interpolator = LinearInterpolator()
            duration = 1000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                findViewById<TextView>(R.id.tv_double_sign).scaleX = it.animatedValue as Float
                findViewById<TextView>(R.id.tv_double_sign).scaleY = it.animatedValue as Float
            }
        }

    /**
     * Turns the light image through a full circle every two seconds, forever, using the default
     * interpolator because none is set here.
     */
    private val rotateAnimator = ValueAnimator.ofFloat(0f, 360f)
        .apply {
            duration = 2000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                findViewById<ImageView>(R.id.iv_light).rotation = it.animatedValue as Float
            }
        }

    /**
     * The same service both reports reward results to the listener and receives requestReward.
     */
    private val signInModel = MyFactory.getInstance().getService(ChargeManager::class.java)

    public override fun getContainer() = findViewById<RelativeLayout>(
        R.id.rl_ad
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The safe cast turns a missing or mistyped extra into null, which closes the screen just
        // below.
        signInResult = intent.getSerializableExtra("sign_in_result") as? SignInBean
        val isFinial = intent.getBooleanExtra("is_finial", false)
        val from = intent.getStringExtra("from")

        if (signInResult == null) {
            finish()
            return
        }
        // "sign" comes from SignInAlert and "normal_sign" comes from this screen relaunching
        // itself after doubling. Any other source logs no reward.
        if (TextUtils.equals(from, "sign")) {
            StatsHelper.reward("gold_get", if (isFinial) "senior" else "normal")
        } else if (TextUtils.equals(from, "normal_sign")) {
            StatsHelper.reward("gold_get", "normal_double")
        }

        // Computed once from the original coin and multiplier, for example 20 × 3 = 60. It is 0 if
        // either value is null, and it is the amount sent with the double request.
        totalCoin = (signInResult?.checkin_coin ?: 0) * (signInResult?.checkin_double_multiple ?: 0)

        // Reacts only to a DOUBLE_TYPE result of subtype 2 for this checkin_id. On success it
        // replaces the coin with the result's and relaunches as final, so the new screen shows the doubled
        // amount without a double button. It closes whether or not the result succeeded.
        signInModel.addListener(this,object : InspireVideoListener {
            override fun onRewardResult(success: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) {
                if (type == AdType.DOUBLE_TYPE && subtype == 2 && id == (signInResult?.checkin_id ?: 1)) {
                    if (success) {
                        signInResult?.checkin_coin = coin
                        start(this@SignInResultAlert, signInResult!!, true, "normal_sign")
                    }
                    finish()
                }
            }
        })

        // 领取红包直接领取最终完成
        if (isFinial) {
            findViewById<TextView>(R.id.tv_give_up).setGone()
            findViewById<TextView>(R.id.tv_double_sign).text = "赚更多奖励"
            findViewById<TextView>(R.id.tv_plus_num).setGone()
        }

        val sliceGet = "恭喜获得<font color='#f18c24'>${signInResult?.checkin_coin}金币</font>"
        findViewById<TextView>(R.id.tv_title).text =
            HtmlCompat.fromHtml(sliceGet, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // For example, 1 day gives 3 − 1 = 2, 5 days gives 7 − 5 = 2, and 9 days gives maxOf(0,
        // −2) = 0.
        val sliceHint = "再签到<font color='#f18c24'>${if ((signInResult?.checkined_days ?: 0) < 3) {
            3 - (signInResult?.checkined_days ?: 0)
        } else {
            maxOf(0, 7 - (signInResult?.checkined_days ?: 0))
        }}天</font>可以获得<font color='#f18c24'>现金红包</font>"
        findViewById<TextView>(R.id.tv_sub).text =
            HtmlCompat.fromHtml(sliceHint, HtmlCompat.FROM_HTML_MODE_LEGACY)


        // Captured once, so the tap check uses the day count from this result.
        val days = signInResult?.checkined_days ?: 0
        findViewById<SignInWeekView>(R.id.week_view).bindDays(
            signInResult?.checkined_days ?: 0,
            signInResult?.third_red_packet == 1,
            signInResult?.seventh_red_packet == 1
        ) {
            if (days < it) return@bindDays
            StatsHelper.event("sign_in", if (it > 3) "red_bag2" else "red_bag1")
            RedPackageAlert.start(this, AdType.SIGN_IN_TYPE, it, 0, 0, 2)
        }

        // 放弃签到
        findViewById<TextView>(R.id.tv_give_up).setOnClickListener {ClickTracker.track(it)
            StatsHelper.event("gold_get", "normal_more")
            // The give-up, close and final double paths each call registerCloseListener before
            // finishing.
            registerCloseListener()
            finish()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {ClickTracker.track(it)
            StatsHelper.event("gold_get", "normal_more")
            registerCloseListener()
            finish()
        }
        setCloseButtonVisible(findViewById(R.id.iv_close))

        findViewById<TextView>(R.id.tv_plus_num).text = "x" + signInResult?.checkin_double_multiple
        // 翻倍签到
        findViewById<TextView>(R.id.tv_double_sign).doSafeClick() {
            if (isFinial) {
                StatsHelper.event("gold_get", "senior_more")
                registerCloseListener()
                finish()
            } else {
                StatsHelper.event("gold_get", "normal_double")
                MyFactory.getInstance().getService(AdPresenter::class.java).showRewardAd(this, "page_ad_double", "double_click", "main"
                ) {
                    if (it) {
                        signInModel.requestReward(AdType.DOUBLE_TYPE, 2, totalCoin,signInResult?.checkin_id ?: 0)
                    }
                }
            }
        }

        // The pulse runs only while the button still offers doubling; the light rotates in both
        // modes.
        if (!isFinial) {
            pulseAnimator.start()
        }
        rotateAnimator.start()
    }

    /**
     * Both animators repeat without end and touch views in their update listeners, so they are
     * cancelled when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AnimatorUtils.cancel(pulseAnimator)
        AnimatorUtils.cancel(rotateAnimator)
    }

}
