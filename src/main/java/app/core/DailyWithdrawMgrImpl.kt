/*
 * Loads the daily coin state and the daily withdraw result from the server, notifies registered
 * listeners, and keeps a per-day alert record in preferences. shouldShowDailyWithdraw reads the
 * dailyCoin that loadDailyCoin caches, so it returns false until a load has succeeded. That check
 * also uses WelfareFragment.mLastDailyCoins as the last coin count seen. updateDailyAlert advances
 * the alert record, and saveStatus clears both the record and that count when status turns 0.
 */
package app.core

import android.text.TextUtils
import cm.lib.core.im.CMObserver
import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.DailyCoinBean
import com.alvaza.chargebao.bean.DailyWithdrawBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Alert record in PreferenceHelper is "<date>:<count>" with count 1 or 2; a count of 2 for today
 * blocks further alerts.
 */
class DailyWithdrawMgrImpl : CMObserver<DailyWithdrawListener>(),
    DailyWithdrawManager {

    @JvmField
    var dailyCoin: DailyCoinBean? = null

    override fun getDailyCoin(): DailyCoinBean? {
        return dailyCoin
    }

    /**
     * An empty body, a parse exception, an isFailed response or null data leaves the cache
     * unchanged and notifies nobody.
     */
    override fun loadDailyCoin() {
        val url = ServerUrls.instance.dailyCoinUrl()
        AdRequestHelper.postRequest(url, emptyMap()) { result ->
            val data = try {
                val resultStr = result.buffer?.toString(Charsets.UTF_8)
                if (resultStr?.isNotEmpty() == true) {
                    val typeToken = object : TypeToken<BaseBean<DailyCoinBean>>() {}.type
                    Gson().fromJson<BaseBean<DailyCoinBean>>(resultStr, typeToken)
                } else null
            } catch (e: Exception) {
                null
            }
            if (!isFailed(data) && data != null) {
                data.data?.let { coinBean ->
                    dailyCoin = coinBean
                    forEach {
                        it.onDailyCoinLoaded(coinBean)
                    }
                }
            }
        }
    }

    /**
     * Parses the response like loadDailyCoin but does not cache it; toastOrRun gets the response,
     * and its block passes the bean plus the caller's from tag to each listener.
     */
    override fun withdraw(from:String) {
        val url = ServerUrls.instance.dailyWithdrawUrl()
        AdRequestHelper.postRequest(url, emptyMap()) { result ->
            val data = try {
                val resultStr = result.buffer?.toString(Charsets.UTF_8)
                if (resultStr?.isNotEmpty() == true) {
                    val typeToken = object : TypeToken<BaseBean<DailyWithdrawBean>>() {}.type
                    Gson().fromJson<BaseBean<DailyWithdrawBean>>(resultStr, typeToken)
                } else null
            } catch (e: Exception) {
                null
            }
            toastOrRun(data) {
                if(data != null) {
                    data.data?.let {dailyWithdrawBean->
                        forEach {
                            it.onDailyWithdrawResult(dailyWithdrawBean,from)
                        }
                    }
                }
            }
        }
    }

    /**
     * coins is unused. With no record, or one from another day, the record becomes '<today>:1';
     * today's ':1' becomes ':2', and ':2' stays. A value that does not split into exactly two
     * parts is left unchanged.
     */
    override fun updateDailyAlert(coins: Long) {
        val nowTime = TimeUtils.formatDate(System.currentTimeMillis());
        val save = PreferenceHelper.getString("show_daily_withdraw_alert_new",null);
        if(!TextUtils.isEmpty(save)){
            val array = save!!.split(":")
            if(array.size == 2) {
                if(TextUtils.equals(nowTime, array.get(0))){
                    if(!TextUtils.equals(array.get(1), "2")){
                        Logger.log("DailyWithdrawMgrImpl","update num ==2")
                        PreferenceHelper.putString("show_daily_withdraw_alert_new",nowTime + ":2")
                    }
                }else{
                    Logger.log("DailyWithdrawMgrImpl","update nextday")
                    PreferenceHelper.putString("show_daily_withdraw_alert_new",nowTime + ":1")
                }
            }
        }else{
            Logger.log("DailyWithdrawMgrImpl","update save  null ")
            PreferenceHelper.putString("show_daily_withdraw_alert_new",nowTime + ":1")
        }
    }


    /**
     * Returns true when the record is empty (as saveStatus(0) leaves it), is from another day, or
     * has a count other than 2 for today; a value that does not split into two parts gives false.
     */
    fun canShowAlert() : Boolean{
        val nowTime = TimeUtils.formatDate(System.currentTimeMillis());
        val save = PreferenceHelper.getString("show_daily_withdraw_alert_new");
        if(TextUtils.isEmpty(save)){
            Logger.log("DailyWithdrawMgrImpl","checkSP save null")
            return true;
        }
        val array = save!!.split(":")
        if(array.size == 2) {
            if(TextUtils.equals(array.get(0),nowTime)){
                Logger.log("DailyWithdrawMgrImpl","checkSP show 2 ："+(!TextUtils.equals(array.get(1),"2")))
                return !TextUtils.equals(array.get(1),"2")
            }else{
                Logger.log("DailyWithdrawMgrImpl","checkSP nextDay can show")
                return true
            }
        }
        Logger.log("DailyWithdrawMgrImpl","checkSP unknown")
        return false
    }

    /**
     * Writes only on a real change; moving to 0 also clears the alert record and zeroes the shared
     * last-coin count, so the next coin change can show the alert again.
     */
    override fun saveStatus(status: Int) {
        var oldStatus = PreferenceHelper.getInt("show_daily_withdraw_status")
        Logger.log("DailyWithdrawMgrImpl","saveStatus=$oldStatus,status=$status,HomeFragment.mLastDailyCoins=${WelfareFragment.mLastDailyCoins}")
        if(oldStatus == status){
            return
        }
        PreferenceHelper.putInt("show_daily_withdraw_status",status)
        if(status == 0) {
            PreferenceHelper.putString("show_daily_withdraw_alert_new","")
            WelfareFragment.mLastDailyCoins = 0
        }
    }

    /**
     * Returns false when the cooling rule blocks, nothing is cached, or daily_cashout_status is
     * not 1.
     */
    override fun shouldShowDailyWithdraw(): Boolean {
        if(!ServiceFactory.getInstance().getService(CoolingRule::class.java).canShow()){
            return false
        }
        getDailyCoin()?.let {
            if(it.daily_cashout_status == null || it.daily_cashout_status != 1){
                Logger.log("DailyWithdrawMgrImpl","check false status=${it.daily_cashout_status}")
                return false
            }
            // Example: with mLastDailyCoins at 0 and daily_coin at 50, the call stores 50 and asks
            // canShowAlert; a second call still at 50 returns false until the count changes or
            // saveStatus(0) resets it. A null daily_coin counts as 0.
            val dailyCoins = ServiceFactory.getInstance().getService(DailyWithdrawManager::class.java).getDailyCoin()?.daily_coin ?: 0
            if(dailyCoins != WelfareFragment.mLastDailyCoins){
                WelfareFragment.mLastDailyCoins = dailyCoins;
                return canShowAlert();
            }
            Logger.log("DailyWithdrawMgrImpl","check false dailyCoins=$dailyCoins,mLastDailyCoins=${WelfareFragment.mLastDailyCoins}")
        }
        return false

    }
}
