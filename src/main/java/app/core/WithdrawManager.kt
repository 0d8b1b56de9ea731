package app.core

import android.app.Activity
import cm.lib.core.im.CMObserver
import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.MineWithdrawBean
import com.alvaza.chargebao.bean.WithdrawOutBean
import com.alvaza.chargebao.bean.WithdrawRecordBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Cash-out: the options that the account service hands over, the withdraw-out request and the
 * withdraw records, page by page, from the backend.
 */
class WithdrawManager : CMObserver<WithdrawCallback>() {
    private var recordPage = 0

    fun setWithdrawList(list: ArrayList<MineWithdrawBean>?) {
        forEach { it.onWithdrawListChange(list) }
    }

    /**
     * type: 0 or 1 from the options list, 2 the daily cash-out; payType 1 Alipay, 2 WeChat. With no
     * account of that kind bound it opens the bind screen instead and returns false.
     */
    fun withdraw(money: String, type: Int, payType: Int, activity: Activity): Boolean {
        if (!ServiceFactory.getInstance().getService(AccountMgr::class.java).isBound(payType)) {
            ServiceFactory.getInstance().getService(AliPayBindActions::class.java).authorize(activity, payType)
            return false
        }
        AdRequestHelper.postRequest(ApiConfig.withdrawUrl(), mapOf("money" to money, "type" to type, "pay_type" to payType)) {
            val bean = parse<WithdrawOutBean>(it, object : TypeToken<BaseBean<WithdrawOutBean>>() {})
            if (isFailed(bean)) {
                val code = bean?.code ?: 0
                // Over the day's count or short of coins: the caller shows its "short" alert.
                forEach { cb -> cb.onWithdrawOutResult(false, money, errorMessage(code, "提现失败"), type, code == 3202 || code == 3205) }
            } else {
                forEach { cb -> cb.onWithdrawOutResult(true, money, bean!!.data!!.serial_number, type, false) }
                ServiceFactory.getInstance().getService(AccountMgr::class.java).requestAccountInfo()
            }
        }
        return true
    }

    fun refreshWithdrawRecords() = loadRecords(1)

    fun loadMoreWithdrawRecords() = loadRecords(recordPage + 1)

    private fun loadRecords(page: Int) {
        AdRequestHelper.postRequest(ApiConfig.withdrawRecordsUrl(), mapOf("page" to page)) {
            val bean = parse<List<WithdrawRecordBean>>(it, object : TypeToken<BaseBean<List<WithdrawRecordBean>>>() {})
            toastOrRun(bean) {
                recordPage = page
                forEach { cb -> cb.onWithdrawRecordList(bean!!.data, page == 1) }
            }
        }
    }

    private fun <T> parse(result: HttpResult, type: TypeToken<BaseBean<T>>): BaseBean<T>? = try {
        Gson().fromJson<BaseBean<T>>(String(result.bytes ?: ByteArray(0)), type.type)
    } catch (e: Exception) {
        null
    }
}
