package com.alvaza.chargebao.bean

/**
 * 接口返回数据-绑定支付宝账户
 */

class BindAliPayBean(
    val status: Int?  //绑定支付宝状态
)
