/*
 * Declares the account service: withdrawal-account binding, coin totals and balance, and an access
 * token, observed by balance listeners. Loading the companion runs begin(), which reads
 * Singleton.instance and yields true.
 */
package app.core

interface AccountMgr : Stateful, Observable<AccountBalanceListener> {
    fun isBound(type: Int): Boolean
    fun isAliPayBound(): Boolean
    fun isWeChatBound(): Boolean
    fun requestAccountInfo()
    fun getTotalCoin(): Long
    fun getBalance(): Long
    fun getMinCoin(): Long
    fun getAccessToken(): String?
    fun setBound(enabled: Boolean, type: Int)

    class Singleton {
        companion object {
            val instance = Singleton()
        }
    }

    companion object {
        fun begin(): Boolean {
            val singleton = Singleton.instance
            return true
        }

        val begin = begin()
    }
}
