/*
 * Wraps one nullable Int code in a plain class that compares by identity.
 */
package com.alvaza.chargebao.bean

class StatusBean(
    val code : Int?
)
