package com.alvaza.chargebao.bean

/**
 * 账户信息bean
 */

class AccountInfoBean(
    val alipay_bind: Int?, //是否绑定支付宝
    val wechat_bind: Int?, //是否绑定微信
    val balance_coin: Long?, //金币余额
    val balance_money: String?, //金额余额 (元)
    val exchange_rate: Long?, //兑换比例
    val cashout_money_list: ArrayList<MineWithdrawBean>?
)
