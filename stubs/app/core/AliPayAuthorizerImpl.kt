// Stand-in for the Alipay and WeChat sign-in SDKs (not served): authorizing hands back a new auth
// code on the main thread, as the SDK does once the user agrees.
package app.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.UUID

class AliPayAuthorizerImpl : AliPayAuthorizer {
    private var listener: AuthCodeListener? = null

    override fun setAuthCallback(listener: AuthCodeListener) {
        this.listener = listener
    }

    override fun startAuth(activity: Activity) {
        Handler(Looper.getMainLooper()).post { listener?.onAuthCode(UUID.randomUUID().toString()) }
    }
}
