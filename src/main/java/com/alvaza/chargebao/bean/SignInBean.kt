/*
 * Serializable so instances can pass through Java serialization; only checkin_coin is
 * reassignable, while the other day and multiple counts stay fixed.
 */
package com.alvaza.chargebao.bean

import java.io.Serializable

class SignInBean(
        var checkin_coin: Int?,//金币数量
        val checkin_double_multiple: Int?,
        val checkin_id: Int?, //签到ID
        val checkined_days: Int?, //已签到天数
        val seventh_red_packet : Int?,
        val third_red_packet: Int?
) : Serializable
