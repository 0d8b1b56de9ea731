/*
 * Captures the generic type BaseBean<LoginBean> so Gson can parse login replies.
 */
package app.core

import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.LoginBean
import com.google.gson.reflect.TypeToken

class LoginResponseType : TypeToken<BaseBean<LoginBean>>()
