/*
 * Full-screen alert offering a bubble gold amount that the user claims by watching a reward video.
 * onCreate wires a balance listener that rewrites the balance line whenever AccountMgr reports,
 * then requests account info to trigger it, and registers a ChargeManager listener that accepts
 * only this alert's bubble results. The receive button shows the ad, and a granted ad asks
 * ChargeManager for the reward with the same subtype and sourceId the listener filters on.
 * goldAmount and sourceId come from the intent and are set before the button can be used.
 */
package com.alvaza.chargebao.main.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.AccountBalanceListener
import app.core.AdPresenter
import app.core.AdType
import app.core.BaseAlertActivity
import app.core.ChargeManager
import app.core.InspireVideoListener
import app.core.ServiceFactory
import app.core.Stats
import app.core.AccountMgr
import app.core.setAdAreaVisibility
import app.core.setColor
import app.core.setImage
import app.core.setOnClick
import app.core.setTextSize
import com.alvaza.chargepal.R

class LuckyGoldAlert : BaseAlertActivity(R.layout.alert_lucky_gold) {

    private val accountService: AccountMgr = ServiceFactory.getInstance().getService(AccountMgr::class.java)
    private val chargeManager: ChargeManager = ServiceFactory.getInstance().getService(ChargeManager::class.java)
    /**
     * Both read from the intent in onCreate and 0 when missing; sourceId tells this alert's
     * results apart from others in ChargeManager's shared result stream.
     */
    private var goldAmount = 0
    private var sourceId = 0

    override fun getContainer(): RelativeLayout {
        return findViewById<RelativeLayout>(R.id.rl_ad)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            Stats.logClick("big_bubble", "more")
            // registerCloseListener comes from the base class and is called only on this close
            // path, before finish.
            registerCloseListener()
            finish()
        }
        accountService.addListener(this, object : AccountBalanceListener {
            override fun onAccountBalanceChange(count: Long, cash: String) {
                findViewById<TextView>(R.id.tv_balance).let {
                    // setImage gets the token image with ic_sign_rmb, and setColor gets the cash
                    // part with its suffix; e.g. count 1200 and cash 0.12 build the text with 1200
                    // and 0.12 in place.
                    val text = SpannableString("我的金币:image${count}≈${cash}元")
                    text.setImage(it.context, "image", R.drawable.ic_sign_rmb)
                    text.setColor("${cash}元", Color.parseColor("#f18c24"))
                    it.text = text
                }
            }
        })
        // The balance listener is registered before this request, so the reply reaches it and
        // fills tv_balance.
        accountService.requestAccountInfo()
        chargeManager.addListener(this, object : InspireVideoListener {
            override fun onRewardResult(isReward: Boolean, type: AdType, subtype: Int, coin: Int, sourceId: Int) {
                // ChargeManager results reach every listener, so only bubble results with subtype 2,
                // this alert's sourceId and a granted reward are taken.
                if (type == AdType.BUBBLE_TYPE && subtype == 2 && sourceId == this@LuckyGoldAlert.sourceId && isReward) {
                    // TakeGoldAlert gets the coin from the result, not goldAmount, with the fixed
                    // arguments false, UNKNOWN, 2, 1 and BUBBLE_TYPE, and this alert then closes.
                    TakeGoldAlert.start(this@LuckyGoldAlert, coin, false, AdType.UNKNOWN, 2, 1, AdType.BUBBLE_TYPE)
                    finish()
                }
            }
        })
        // Read after the listeners are registered, but before any tap can request a reward, so the
        // filter compares against the real sourceId.
        goldAmount = intent.getIntExtra(EXTRA_GOLD, 0)
        sourceId = intent.getIntExtra(EXTRA_SOURCE_ID, 0)
        findViewById<TextView>(R.id.tv_content).let {
            val content = SpannableString("+${goldAmount}金币")
            // The plus sign and the number share one color; the number is then sized 44 and the
            // plus 37, e.g. goldAmount 80 shows +80 with 80 larger.
            content.setColor("+$goldAmount", Color.parseColor("#FF3E13"))
            content.setTextSize(goldAmount.toString(), 44)
            content.setTextSize("+", 37)
            it.text = content
        }
        findViewById<TextView>(R.id.tv_receive_reward).setOnClick {
            Stats.logClick("big_bubble", "receive")
            val adPresenter = ServiceFactory.getInstance().getService(AdPresenter::class.java)
            adPresenter.showRewardAd(this@LuckyGoldAlert,
                    "page_ad_bigbubble",
                    "alert_show",
                    "main"
            ) { isReward ->
                if (isReward) {
                    // Subtype 2 and sourceId must match the filter in the onRewardResult listener,
                    // or the result is ignored.
                    chargeManager.requestReward(AdType.BUBBLE_TYPE, 2, goldAmount, sourceId)
                }
            }
        }
        // setAdAreaVisibility is passed 5 for the same rl_ad area that getContainer returns.
        findViewById<RelativeLayout>(R.id.rl_ad).setAdAreaVisibility(5)
        Stats.logShow("gold_get", "big_bubble")
    }

    companion object LuckyGoldLauncher {

        private const val EXTRA_GOLD = "extra_gold"
        private const val EXTRA_SOURCE_ID = "source_id"

        fun start(context: Context, gold: Int, sourceId: Int) {
            val starter = Intent(context, LuckyGoldAlert::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra(EXTRA_GOLD, gold)
            starter.putExtra(EXTRA_SOURCE_ID, sourceId)
            context.startActivity(starter)
        }

    }

}
