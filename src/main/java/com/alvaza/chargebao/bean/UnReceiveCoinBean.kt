/*
 * Plain class carrying a single nullable Int status, without data-class equality or copy.
 */
package com.alvaza.chargebao.bean

class UnReceiveCoinBean(
        val status: Int?
)
