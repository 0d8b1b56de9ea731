package com.alvaza.chargebao.bean

/**
 * 包括网络相关的基础bean
 */

class BaseBean<T>(
    val code: Int,
    val data: T?

)
