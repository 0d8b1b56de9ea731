/*
 * Confirms a completed withdrawal by showing the amount, the current time and a serial number
 * taken from the launching intent. start puts money and serial_number into extras. The lazy fields
 * read them back with an empty-string fallback, so a missing extra shows as blank text. A button
 * goes back to MainActivity and finishes this screen.
 */
package com.alvaza.chargebao.main.withdraw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.core.BaseActivity
import app.core.ClickTracker
import app.core.SpanUtils
import app.core.StatUtils
import app.core.TimeUtils
import com.alvaza.chargebao.R
import com.alvaza.chargebao.main.MainActivity

class WithdrawSuccessActivity : BaseActivity(com.alvaza.chargepal.R.layout.activity_withdraw_success) {

    companion object {
        fun start(context: Context, money: String, serialNumber: String?) {
            val intent = Intent(context, WithdrawSuccessActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("money", money)
            intent.putExtra("serial_number", serialNumber)
            context.startActivity(intent)
        }
    }

    private val money: String by lazy {
        intent.getStringExtra("money") ?: ""
    }

    private val serialNumber: String by lazy {
        intent.getStringExtra("serial_number") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ResourcesCompat.getColor(resources, com.alvaza.chargepal.R.color.blueMain, null)
        // Sent on every onCreate, including when the screen is recreated.
        StatUtils.send("cash_succees")
        // Only the ￥ prefix gets the size 18 span. For example, money "10.00" shows as ￥10.00 with
        // just the sign resized.
        findViewById<TextView>(R.id.tv_amount).text = SpannableString("￥$money").apply {
            SpanUtils.setTextSize(this, "￥", 18)
        }
        // Shows the time this screen was opened, not a time taken from the withdrawal data.
        findViewById<TextView>(R.id.tv_withdraw_time).text = TimeUtils.formatTime(System.currentTimeMillis())
        findViewById<TextView>(R.id.tv_withdraw_number).text = serialNumber
        findViewById<TextView>(R.id.tv_making_money).setOnClickListener {
            ClickTracker.trackViewClick(it)
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

}
