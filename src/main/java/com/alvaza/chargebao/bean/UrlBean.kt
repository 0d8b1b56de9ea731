package com.alvaza.chargebao.bean

/**
 * Every page address here is nullable; check each one before opening it.
 */
data class UrlBean(
    //测验页面
    val cy: String?,
    //大转盘
    val dzp: String?,
    //提现规则
    val txgz: String?,
    //隐私协议
    val ysxy: String?,
    //用户协议
    val yhxy: String?,
    //刮刮卡任务
    val ggk: String?
)
