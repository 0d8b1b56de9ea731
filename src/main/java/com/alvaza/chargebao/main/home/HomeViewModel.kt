package com.alvaza.chargebao.main.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.PreferenceHelper
import app.core.TimeUtils

/**
 * The home page's charging state from the battery broadcasts, the income earned while charging (one
 * coin a tick, kept until claimed) and the day's free virtual charges.
 */
class HomeViewModel : ViewModel() {
    private val charging = MutableLiveData(false)
    private var level = 0
    private var receiverContext: Context? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).coerceAtLeast(1)
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
            // Tenths of a degree, which the cool page lowers
            PreferenceHelper.putInt("battery_temperature", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0))
            if (charging.value != plugged) charging.value = plugged
        }
    }

    fun chargeStateData(): LiveData<Boolean> = charging

    /** Starts listening to the battery, once. */
    fun registerBattery(context: Context?) {
        if (receiverContext != null || context == null) return
        receiverContext = context.applicationContext
        receiverContext!!.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() {
        receiverContext?.unregisterReceiver(receiver)
    }

    fun isCharging() = charging.value == true

    fun batteryLevel() = level

    fun income() = PreferenceHelper.getInt(INCOME)

    fun addIncome() = saveIncome(income() + 1, false)

    fun clearIncome() = saveIncome(income(), true)

    /** Keeps the income; a claimed income was paid out, so 0 is kept instead. */
    fun saveIncome(income: Int, claimed: Boolean) = PreferenceHelper.putInt(INCOME, if (claimed) 0 else income)

    /** The backend's unclaimed income counts when it is more than what is kept here. */
    fun setUnreceivedCoin(coin: Int) {
        if (coin > income()) saveIncome(coin, false)
    }

    fun virtualChargeTimes(): Int {
        val today = TimeUtils.formatDate(System.currentTimeMillis())
        if (PreferenceHelper.getString(VIRTUAL_DAY) != today) {
            PreferenceHelper.putString(VIRTUAL_DAY, today)
            PreferenceHelper.putInt(VIRTUAL_LEFT, VIRTUAL_PER_DAY)
        }
        return PreferenceHelper.getInt(VIRTUAL_LEFT)
    }

    fun finishVirtualCharge() = PreferenceHelper.putInt(VIRTUAL_LEFT, (virtualChargeTimes() - 1).coerceAtLeast(0))

    private companion object {
        const val INCOME = "charge_income"
        const val VIRTUAL_DAY = "virtual_charge_day"
        const val VIRTUAL_LEFT = "virtual_charge_left"
        const val VIRTUAL_PER_DAY = 3
    }
}
