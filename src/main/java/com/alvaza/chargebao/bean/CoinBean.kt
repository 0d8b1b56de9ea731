package com.alvaza.chargebao.bean

/**
 * Coin reward for each phone tool. Any field may be null.
 */
data class CoinBean (
    val clean: Int?, //手机清理金币数
    val boost: Int?, //手机加速金币数
    val battery: Int?,//省电金币数
    val cool: Int?     //手机降温金币数
)
