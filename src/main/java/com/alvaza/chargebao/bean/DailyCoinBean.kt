package com.alvaza.chargebao.bean

/**
 * 查询金币是否足够提现的bean
 */
class DailyCoinBean(
    val daily_coin: Int?,
    val threshold_coin: Int?,
    val daily_cashout_status: Int?
)
