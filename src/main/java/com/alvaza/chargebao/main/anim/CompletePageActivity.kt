/*
 * Shows the outcome of one phone tool run, where the "type" extra picks cool, battery, clean or
 * boost (1 to 4), and records the run with the CoolingScene service. The companion's shared
 * `source` picks the path. Any value but "main" records the run with recordEnterTime and stops
 * there. "main" records it with updateMainEnterTime and then, if the tool task has coins for this
 * type, asks ChargeManager for a reward. A successful reward of type MAIN_CLEAN_TYPE opens
 * TakeGoldAlert.
 */
package com.alvaza.chargebao.main.anim

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.core.AdType
import app.core.BaseActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.CoolingScene
import app.core.InspireVideoListener
import app.core.ServiceFactory
import com.alvaza.chargebao.main.alert.TakeGoldAlert
import com.alvaza.chargepal.R

/**
 * The page after a phone tool ran (1 cool, 2 battery, 3 clean, 4 boost). It records the run, so the
 * tool stays in cooldown; run from the main task list, it also pays the tool task's coins.
 */
class CompletePageActivity : BaseActivity(R.layout.activity_complete_page) {

    /**
     * `source` is process-wide and not part of the intent, so callers must set it before start. It
     * keeps its value until someone changes it.
     */
    companion object {
        /** "main" when the tool was started from the main task list. */
        var source = ""

        @JvmStatic
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, CompletePageActivity::class.java).putExtra("type", type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to 1, so the page treats the run as a cool run.
        val type = intent.getIntExtra("type", 1)
        val tools = ServiceFactory.getInstance().getService(CoolingScene::class.java)
        val result = findViewById<TextView>(R.id.tv_result)
        // Any type other than 1, 2 or 3 shows the boost text.
        result.text = when (type) {
            // Shows the value returned by reduceBatteryTemperature; a return of 3 shows "已降温3℃".
            1 -> "已降温${tools.reduceBatteryTemperature()}℃"
            2 -> getString(R.string.battery_saver_text) + "完成"
            3 -> getString(R.string.clean_text) + "完成"
            else -> getString(R.string.boost_text) + "完成"
        }
        findViewById<TextView>(R.id.tv_done).setOnClickListener {
            ClickTracker.trackClick(it)
            finish()
        }
        if (source != "main") {
            tools.recordEnterTime(type)
            return
        }
        tools.updateMainEnterTime(type)
        val charge = ServiceFactory.getInstance().getService(ChargeManager::class.java)
        // A null tool task or null coin_config makes every branch null, so the Elvis below turns
        // the coin value into 0.
        val coins = charge.getToolTask()?.coin_config
        val coin = when (type) {
            1 -> coins?.cool
            2 -> coins?.battery
            3 -> coins?.clean
            else -> coins?.boost
        } ?: 0
        // Zero or negative coins means no reward request and no listener.
        if (coin <= 0) return
        // The listener is added before requestReward so it is already in place when the result
        // arrives.
        charge.addListener(this, object : InspireVideoListener {
            override fun onRewardResult(success: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) {
                // The listener can receive results for other reward types, so only MAIN_CLEAN_TYPE
                // successes open the alert.
                if (success && type == AdType.MAIN_CLEAN_TYPE) {
                    // This `coin` is the callback's parameter, not the configured amount computed
                    // above.
                    TakeGoldAlert.start(this@CompletePageActivity, coin, goldType = AdType.MAIN_CLEAN_TYPE)
                }
            }
        })
        charge.requestReward(AdType.MAIN_CLEAN_TYPE, type, coin, 0)
    }
}
