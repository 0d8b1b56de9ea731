/*
 * Fetches account info from the server and caches the balance, bind flags and exchange rate in
 * preferences. It also derives the smallest withdrawable coin amount, which it keeps in memory.
 * requestAccountInfo parses the response and writes the cache. It then calls each listener and
 * hands the withdraw list to WithdrawManager. The getters only read that cache, so they return
 * defaults until a response has been processed.
 */
package app.core

import cm.lib.core.im.CMObserver
import com.alvaza.chargebao.bean.AccountInfoBean
import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.MineWithdrawBean
import com.google.gson.Gson

class WithdrawPresenter : CMObserver<AccountBalanceListener>(), AccountMgr {

    // 默认兑换比例
    private val defaultExchangeRate: Long = 10000

    // 最低提现币数
    private var minCoin: Long = -1

    // 更新最小提现币
    private fun updateMinCoin(cashoutList: ArrayList<MineWithdrawBean>?) {
        // Reset first, so an empty or missing list leaves -1, meaning no minimum is known.
        this.minCoin = -1
        if (cashoutList.isNullOrEmpty()) return

        for (item in cashoutList) {
            val coinCount = item.coin ?: 0L
            if (coinCount == 0L) continue
            // Null and zero coins are skipped; for example, coins 0, 500 and 200 yield 200.
            if (this.minCoin == -1L || this.minCoin > coinCount) {
                this.minCoin = coinCount
            }
        }
    }

    // 存储支付宝绑定情况
    private fun setAliPayBound(bound: Boolean) {
        PreferenceHelper.putBoolean("bind_ali_pay_key", bound)
    }

    private fun storedAliPayBound(): Boolean = PreferenceHelper.getBoolean("bind_ali_pay_key", false)

    // 存储微信绑定情况
    private fun setWeChatBound(bound: Boolean) {
        PreferenceHelper.putBoolean("bind_we_chat_key", bound)
    }

    private fun storedWeChatBound(): Boolean = PreferenceHelper.getBoolean("bind_we_chat_key", false)

    // 存储兑换比例
    private fun setExchangeRate(exchangeRate: Long) {
        PreferenceHelper.putLong("exchange_rate_key", exchangeRate)
    }

    private fun getExchangeRate(): Long = PreferenceHelper.getLong("exchange_rate_key", defaultExchangeRate)

    // 存储金币余额
    private fun setTotalCoin(totalCoin: Long) {
        PreferenceHelper.putLong("total_coin_key", totalCoin)
    }

    private fun getToken(): String = PreferenceHelper.getString("access_token_key", "")

    // 请求账户信息
    override fun requestAccountInfo() {
        AdRequestHelper.postRequest(
            ApiConfig.accountInfoUrl(),
            emptyMap()
        ) {
            // An empty body or any parsing exception gives null instead of propagating.
            val accountInfo: BaseBean<AccountInfoBean>? =
                try {
                    val data = it.body?.toString(Charsets.UTF_8)
                    if (data.isNullOrEmpty()) {
                        null
                    } else {
                        // The type token keeps the generic BaseBean<AccountInfoBean> type, so Gson
                        // fills data as an AccountInfoBean.
                        Gson().fromJson<BaseBean<AccountInfoBean>>(
                            data,
                            AccountInfoTypeToken().type
                        )
                    }
                } catch (e: Exception) {
                    null
                }

            toastOrRun(accountInfo) {
                // Missing data falls back to 0 coins, false bind flags and the default rate of
                // 10000.
                val totalCoin = accountInfo?.data?.balance_coin ?: 0L

                setTotalCoin(totalCoin)
                // Type 1 is Alipay; setBound treats every other type as WeChat.
                setBound(accountInfo?.data?.alipay_bind == 1, type = 1)
                setBound(accountInfo?.data?.wechat_bind == 1, type = 2)
                val exchangeRate = accountInfo?.data?.exchange_rate ?: defaultExchangeRate
                setExchangeRate(exchangeRate)

                // This runs before the listeners are called, so getMinCoin already reflects this
                // response inside their callbacks.
                updateMinCoin(accountInfo?.data?.cashout_money_list)

                // Listeners get the coin balance as a number and the money balance as a string,
                // which is empty when absent.
                forEach {
                    it.onAccountBalanceChange(
                        totalCoin,
                        accountInfo?.data?.balance_money ?: ""
                    )
                }

                // The withdraw list is passed on unfiltered, including the zero-coin entries that
                // were skipped when finding the minimum.
                val withdrawManager: WithdrawManager =
                    ServiceFactory.getInstance().getService(WithdrawManager::class.java)
                withdrawManager.setWithdrawList(accountInfo?.data?.cashout_money_list)
            }
        }
    }

    override fun setBound(enable: Boolean, type: Int) {
        if (type == 1) {
            setAliPayBound(enable)
        } else {
            setWeChatBound(enable)
        }
    }

    /**
     * Same mapping as setBound: 1 is Alipay, anything else WeChat.
     */
    override fun isBound(type: Int): Boolean {
        return if (type == 1) storedAliPayBound() else storedWeChatBound()
    }

    override fun getBalance(): Long {
        return getTotalCoin()
    }

    /**
     * Reads the same key that setTotalCoin writes; getBalance returns this value too.
     */
    override fun getTotalCoin(): Long = PreferenceHelper.getLong("total_coin_key")

    override fun getAccessToken(): String = getToken()

    override fun isWeChatBound(): Boolean = storedWeChatBound()

    /**
     * Held only in memory, so it stays -1 until requestAccountInfo processes a list with a
     * non-zero coin.
     */
    override fun getMinCoin(): Long = minCoin

    override fun isAliPayBound(): Boolean = storedAliPayBound()

}
