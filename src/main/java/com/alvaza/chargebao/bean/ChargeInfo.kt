/*
 * Nullable charge values; only unreceive_coin can be reassigned after construction.
 */
package com.alvaza.chargebao.bean

data class ChargeInfo(
        val charge_speed_time: Long?,      //提示充电结束时长
        val single_receive_coin: Int?,     //单次可领取金币数
        var unreceive_coin: Int?          //未领取金币数
)
