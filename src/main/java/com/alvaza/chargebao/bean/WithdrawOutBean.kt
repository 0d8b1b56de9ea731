/*
 * Holds a nullable Int status and a serial_number string, each possibly null.
 */
package com.alvaza.chargebao.bean

class WithdrawOutBean(
    val status: Int?,
    val serial_number: String?
)
