/*
 * Plain holder of two nullable Ints; not a data class, so no value equality.
 */
package com.alvaza.chargebao.bean

class ReceiveGoldBean(
        val coin: Int?,
        val coin_detail_id: Int?
)
