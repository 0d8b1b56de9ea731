package app.core

import android.app.Activity

/** Binds a withdrawal account: type 1 Alipay, 2 WeChat. */
interface AliPayBindActions : Observable<AliPayBindListener> {
    fun authorize(activity: Activity, type: Int)
    fun unbindAliPay(type: Int)

    fun login(activity: Activity, type: Int) = authorize(activity, type)
}

/** Told when an account is bound or unbound; either closes the bind screen. */
interface AliPayBindListener {
    fun onBind(type: Int) = onClose(type)
    fun onUnbind(type: Int) = onClose(type)
    fun onClose(type: Int) {}
}

/** The sign-in SDK's authorization, which hands back an auth code. */
interface AliPayAuthorizer {
    fun setAuthCallback(listener: AuthCodeListener)
    fun startAuth(activity: Activity)
}

interface AuthCodeListener {
    fun onAuthCode(authCode: String)
}
