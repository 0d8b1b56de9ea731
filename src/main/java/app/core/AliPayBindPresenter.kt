/*
 * Drives binding and unbinding of payment accounts keyed by an integer type. Construction builds
 * one authorizer per type and wires each one to report back with its own type. authorize() starts
 * authorization only when given a LoginActivity, and the returned auth code goes to bindAliPay.
 * bindAliPay posts the code and, on a parsed response with status 1, records the bound state in
 * AccountMgr, shows a toast and calls onBind through forEach. unbindAliPay follows the same path
 * with an empty code and onUnbind.
 */
package app.core

import android.app.Activity
import cm.lib.core.im.CMObserver
import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.BindAliPayBean
import com.alvaza.chargebao.main.withdraw.LoginActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 支付宝绑定Presenter
 * 负责支付宝授权、绑定与解绑，并把结果通知给订阅的AliPayBindListener
 */
class AliPayBindPresenter : CMObserver<AliPayBindListener>(), AliPayBindActions {

    // 用于解析支付宝绑定接口响应
    class BindResponseToken : TypeToken<BaseBean<BindAliPayBean>>()

    // 用于解析支付宝解绑接口响应（与绑定相同结构）
    class UnbindResponseToken : TypeToken<BaseBean<BindAliPayBean>>()

    /**
     * 授权回调转发类
     * 将授权码连同对应类型转发到绑定流程
     */
    private class AuthCallback(
        private val entry: Map.Entry<Int, AliPayAuthorizer>,
        private val presenter: AliPayBindPresenter
    ) : AuthCodeListener {
        override fun onAuthCode(authCode: String) {
            presenter.bindAliPay(authCode, entry.key)
        }
    }

    // 按类型保存的支付宝授权器
    private val authorizers = hashMapOf<Int, AliPayAuthorizer>()

    init {
        // Type 1 is Alipay and type 2 WeChat, each with its own authorizer.
        for (type in 1..2) authorizers[type] = MyFactory.getInstance().create(AliPayAuthorizer::class.java, AliPayAuthorizerImpl::class.java)
        // Each callback holds its own map entry, so an auth code from authorizer 2 is bound with
        // type 2 rather than with a shared value.
        for (entry in authorizers.entries) {
            entry.value.setAuthCallback(AuthCallback(entry, this))
        }
    }

    /**
     * 启动支付宝授权；不在LoginActivity中时先打开LoginActivity
     * @param activity 当前Activity
     * @param type 授权类型
     */
    override fun authorize(activity: Activity, type: Int) {
        // Outside LoginActivity nothing is authorized: the method opens LoginActivity and returns,
        // so authorize must be called again from there.
        if (activity !is LoginActivity) {
            LoginActivity.start(activity)
            return
        }
        // A type with no authorizer is silently ignored.
        authorizers[type]?.startAuth(activity)
    }

    /**
     * 提交支付宝授权码绑定
     * @param authCode 支付宝授权码
     * @param type 授权类型
     */
    private fun bindAliPay(authCode: String, type: Int) {
        // Type 1 posts to the primary URL and every other type to the secondary one. The body's
        // type field is 1 for binding whatever the type argument is.
        AdRequestHelper.postRequest(
            if (type == 1) ApiUrls.primaryAliPayUrl() else ApiUrls.secondaryAliPayUrl(),
            mapOf("oauth_code" to authCode, "type" to 1)
        ) {
            val response = try {
                // A null buffer or an empty body gives a null response, and so does any exception
                // thrown while parsing.
                val responseStr = String(it.buffer ?: "".toByteArray())
                if (responseStr.isNotEmpty()) {
                    Gson().fromJson<BaseBean<BindAliPayBean>>(
                        responseStr,
                        BindResponseToken().type
                    )
                } else null
            } catch (e: Exception) {
                null
            }
            toastOrRun(response) {
                // 状态为1表示绑定成功
                if (response?.data?.status == 1) {
                    // The bound flag is stored before listeners are called, so they run after
                    // AccountMgr is updated. Any status other than 1 changes nothing here.
                    MyFactory.getInstance().getService(AccountMgr::class.java).setBound(true, type)
                    "绑定成功".showToast()
                    forEach { item -> item.onBind(type) }
                }
            }
        }
    }

    /**
     * 解绑支付宝
     * @param type 授权类型
     */
    override fun unbindAliPay(type: Int) {
        // Uses the same URL choice as binding, with type 0 in the body marking an unbind.
        AdRequestHelper.postRequest(
            if (type == 1) ApiUrls.primaryAliPayUrl() else ApiUrls.secondaryAliPayUrl(),
            mapOf(
                // 解绑时oauth_code传空字符串
                "oauth_code" to "",
                "type" to 0
            )
        ) {
            val response = try {
                val responseStr = String(it.buffer ?: "".toByteArray())
                if (responseStr.isNotEmpty()) {
                    Gson().fromJson<BaseBean<BindAliPayBean>>(
                        responseStr,
                        UnbindResponseToken().type
                    )
                } else null
            } catch (e: Exception) {
                null
            }
            toastOrRun(response) {
                // 状态为1表示解绑成功
                if (response?.data?.status == 1) {
                    MyFactory.getInstance().getService(AccountMgr::class.java).setBound(false, type)
                    "解绑成功".showToast()
                    forEach { item -> item.onUnbind(type) }
                }
            }
        }
    }
}
