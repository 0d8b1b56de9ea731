/*
 * Sends a sign-in request and broadcasts the parsed outcome to every registered SignInCallback,
 * and decides whether the sign-in alert may be shown. A successful sign-in stores the current time
 * under last_alert_sign_in_time. canShowAlert later measures elapsed time from that stored value
 * against protect_time from ChargeManager's check-in info.
 */
package app.core

import android.util.Log
import cm.lib.core.im.CMObserver
import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.SignInBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SignInAlertObserver : CMObserver<SignInCallback>(), SignInPresenter {
    override fun requestSignIn(type: Int) {
        postRequest(
            url = ApiUrls.signIn(),
            para = mapOf(
                "type" to type
            )
        ) {
            // An empty body or any parse exception becomes null, which isFailed treats as failure.
            val response = try {
                val body = it.buffer?.toString(Charsets.UTF_8).orEmpty()
                if (body.isNotEmpty())
                    Gson().fromJson<BaseBean<SignInBean>>(
                        body,
                        SignInResponseType().type
                    )
                else null
            } catch (e: Exception) {
                null
            }
            if (isFailed(response)) {
                "签到失败".showToast()
                Log.i("devuser", it.buffer?.toString(Charsets.UTF_8).orEmpty())
                // Observers get the failure with the same type and null data.
                forEach { observer -> observer.onSignInResult(false, type, null) }
            } else {
                // Storing the time here restarts the protect window, so canShowAlert stays false
                // until protect_time elapses again.
                recordAlertTime()
                forEach {
                    // isFailed returned false, so response and its data are non-null here.
                    it.onSignInResult(true, type, response!!.data!!)
                }
            }
        }
    }

    override fun canShowAlert(): Boolean {
        var lastAlertSignInTime = PreferenceHelper.getLong("last_alert_sign_in_time")
        val chargeManager = MyFactory.getInstance().getService(ChargeManager::class.java)
        val checkInfo = chargeManager.getCheckInInfo()
        val checkTime = checkInfo?.last_time ?: 0L
        // With no stored alert time, the last check-in time starts the window instead.
        if (lastAlertSignInTime == 0L && checkTime > 0) {
            lastAlertSignInTime = checkTime
        }
        Log.d(
            "SignInMgr",
            "canShowSignInAlert: lastAlertSignInTime=$lastAlertSignInTime" +
                    ",protect_time=${checkInfo?.protect_time}" +
                    ",surplusTimes=${checkInfo?.surplus_times}"
        )

        // All four must hold; e.g. last alert at 1000, protect_time 500, now 1600 gives 600 > 500,
        // so true, while surplus_times 0 or null gives false.
        return if (
            checkInfo != null
            && checkInfo.protect_time != null
            && (checkInfo.surplus_times ?: 0) > 0
            && (System.currentTimeMillis() - lastAlertSignInTime) > checkInfo.protect_time!!
        ) {
            true
        } else false
    }

    fun recordAlertTime() {
        PreferenceHelper.putLong("last_alert_sign_in_time", System.currentTimeMillis())
    }

    /**
     * Subclassing TypeToken keeps the generic BaseBean<SignInBean> type for Gson to deserialize
     * into.
     */
    class SignInResponseType : TypeToken<BaseBean<SignInBean>>()
}
