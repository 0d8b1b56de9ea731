package app.core

import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.LoginBean

class LoginResponseType : JsonTypeToken<BaseBean<LoginBean>>()
