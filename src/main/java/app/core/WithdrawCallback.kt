/*
 * Listener for withdraw list, withdraw outcome and record list events; every method has an empty
 * default, so implementers override only what they need.
 */
package app.core

import com.alvaza.chargebao.bean.MineWithdrawBean
import com.alvaza.chargebao.bean.WithdrawRecordBean

interface WithdrawCallback {

    fun onWithdrawListChange(list: ArrayList<MineWithdrawBean>?) {
        // to do nothing
    }

    fun onWithdrawOutResult(success: Boolean, money: String, reason: String?, type: Int, isShort: Boolean) {
        // to do nothing
    }

    fun onWithdrawRecordList(records: List<WithdrawRecordBean>?, isRefresh: Boolean){}
}
