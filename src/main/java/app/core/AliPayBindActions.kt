package app.core

import android.app.Activity

/** Binds a withdrawal account: type 1 Alipay, 2 WeChat. */
interface AliPayBindActions : Observable<AliPayBindListener> {
    fun authorize(activity: Activity, type: Int)
    fun unbindAliPay(type: Int)
}

interface AliPayBindListener {
    fun onBind(type: Int) {}
    fun onUnbind(type: Int) {}
}

/** The sign-in SDK's authorization, which hands back an auth code. */
interface AliPayAuthorizer {
    fun setAuthCallback(listener: AuthCodeListener)
    fun startAuth(activity: Activity)
}

interface AuthCodeListener {
    fun onAuthCode(authCode: String)
}
