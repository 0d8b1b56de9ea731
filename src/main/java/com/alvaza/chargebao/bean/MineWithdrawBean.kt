/*
 * Holds money as a String alongside a Long coin count and an Int type code.
 */
package com.alvaza.chargebao.bean

class MineWithdrawBean(
    val money: String?,
    val coin: Long?,
    val type: Int?
)
