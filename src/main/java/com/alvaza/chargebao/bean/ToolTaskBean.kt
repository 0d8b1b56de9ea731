/*
 * Data class pairing an optional CoinBean with a nullable Int protect_time.
 */
package com.alvaza.chargebao.bean

data class ToolTaskBean(val coin_config: CoinBean?, val protect_time: Int?)
