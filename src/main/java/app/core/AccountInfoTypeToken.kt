package app.core

import com.alvaza.chargebao.bean.AccountInfoBean
import com.alvaza.chargebao.bean.BaseBean

/**
 * Gives Gson the full BaseBean<AccountInfoBean> type, which a plain class reference would lose to
 * erasure.
 */
class AccountInfoTypeToken : JsonTypeToken<BaseBean<AccountInfoBean>>()
