package com.alvaza.chargebao.bean

/**
 * 接口返回的数据值
 */

data class ChargeConfigBean(
    val charge: ChargeInfo?,
    val checkin: CheckInInfo?,
    var newer_red: Int?,
    val home_footer: HomeFooter?,
    val inspire_video: InspireVideo?,
    val url: UrlBean?,
    val tool_task: ToolTaskBean?,
)
