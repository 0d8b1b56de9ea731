/*
 * All fields, including coin, money and create_date, are nullable Strings, so arithmetic or date
 * use needs conversion first.
 */
package com.alvaza.chargebao.bean

class WithdrawRecordBean(
    val serial_number: String?,
    val coin: String?,
    val money: String?,
    val status: String?,
    val status_tip: String?,
    val create_date: String?
)
