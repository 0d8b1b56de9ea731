/*
 * Plain class holding a nullable user id and access token, compared by identity rather than value.
 */
package com.alvaza.chargebao.bean

class LoginBean(
    val user_id: Long?,
    val access_token: String?
)
