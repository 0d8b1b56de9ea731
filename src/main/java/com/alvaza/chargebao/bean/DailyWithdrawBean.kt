package com.alvaza.chargebao.bean

/**
 * 查询金币是否足够提现的bean
 * threshold_coin-阈值
 * daily_coin-金币数量
 * money-提现金额
 */
class DailyWithdrawBean(
    val status: Int?,
    val threshold_coin: Int?,
    val daily_coin: Int?,
    val money: Float?
)
