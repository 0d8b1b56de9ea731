package app.core

import com.alvaza.chargebao.bean.DailyCoinBean
import com.alvaza.chargebao.bean.DailyWithdrawBean

/** The daily cash-out: today's coin progress, the withdraw request and when its alert may show. */
interface DailyWithdrawManager : Observable<DailyWithdrawListener> {
    fun getDailyCoin(): DailyCoinBean?
    fun loadDailyCoin()
    fun withdraw(from: String)
    fun updateDailyAlert(coins: Long)
    fun saveStatus(status: Int)
    fun shouldShowDailyWithdraw(): Boolean
}

interface DailyWithdrawListener {
    fun onDailyCoinLoaded(dailyCoinBean: DailyCoinBean) {}
    fun onDailyWithdrawResult(dailyWithdrawBean: DailyWithdrawBean, from: String) {}
    fun onToMineFragment() {}
}
