package app.core

interface AccountBalanceListener {
    fun onAccountBalanceChange(balance: Long, money: String)
}

/** Marks a service that keeps state between calls. */
interface Stateful
