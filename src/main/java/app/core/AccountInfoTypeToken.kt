/*
 * Gives Gson the full generic type for parsing account info responses.
 */
package app.core

import com.alvaza.chargebao.bean.AccountInfoBean
import com.alvaza.chargebao.bean.BaseBean
import com.google.gson.reflect.TypeToken

class AccountInfoTypeToken : TypeToken<BaseBean<AccountInfoBean>>()
