/*
 * Data class pairing a fixed total count with a done_times counter that stays reassignable.
 */
package com.alvaza.chargebao.bean

data class InspireVideo(
    val total_times: Int?,
    var done_times: Int?
)
