/*
 * Plain holder of a bubble's nullable id, coin amount and type.
 */
package com.alvaza.chargebao.bean

class BubbleBean (
    val id: Int?,
    val coin: Int?,
    val type: Int?
)
