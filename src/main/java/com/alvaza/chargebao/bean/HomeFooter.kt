/*
 * Immutable data class of three nullable values, with value equality and copy from the data
 * modifier.
 */
package com.alvaza.chargebao.bean

data class HomeFooter(
        val tip: Int?,
        val tip_money: Double?,
        val tip_time: Long?
)
