/*
 * Nullable check-in state; only seventh_red_packet and third_red_packet can be reassigned after
 * construction.
 */
package com.alvaza.chargebao.bean

data class CheckInInfo(
    val checkined_days: Int?,
    val general_coin: Int?,    //签到普通金币
    val protect_time: Long?,  //保护期截止时间
    val last_time: Long?,      //上次签到时间
    var seventh_red_packet: Int?,
    val surplus_times: Int?,   //签到剩余次数
    var third_red_packet: Int?
)
