/*
 * Logs in with the device id by posting it to the login address and parsing the reply with Gson
 * into BaseBean<LoginBean>. On code 1 with data present, it stores the user id and token through
 * saveUserSession, which writes both to preferences and hands EPManager a logged-in UserInfo.
 */
package app.core

import android.util.Log
import com.bytedance.pangolin.empower.EPManager
import com.bytedance.pangolin.empower.appbrand.user.UserInfo
import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.LoginBean
import com.google.gson.Gson

class UserSession : LoginService {
    override fun loginWithDeviceId() {
        val context = ServiceFactory.getApplication()
        val deviceId = DeviceUtil.getDeviceId(context)
        Log.i("zhangsan", "devideId:$deviceId")
        AdRequestHelper.postRequest(
            AppConfig.urls.loginUrl(), mapOf(
                "device_id" to deviceId
            ), callback = { result ->
                val json = result.body()?.let { String(it) } ?: ""
                val loginBean: BaseBean<LoginBean>? = try {
                    if (!json.isNullOrEmpty()) {
                        val type = LoginResponseType().type
                        Gson().fromJson(json, type)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
                if (loginBean?.data != null && loginBean.code == 1) {
                    // A missing user id is passed on as the text "null"
                    saveUserSession(
                        loginBean.data?.user_id.toString(),
                        loginBean.data?.access_token ?: ""
                    )
                } else {
                    val json = result.body()?.let { String(it) } ?: ""
                    Log.i("zhangsan", "登录接口请求失败:${json}")
                }
            })
    }


    /**
     * Does nothing unless both values are non-empty, so an empty token leaves the stored session
     * unchanged; the text "null" from a missing id still passes. The user id also serves as the
     * nickname.
     */
    fun saveUserSession(userId: String, token: String) {
        if (isTextEmpty(userId) || isTextEmpty(token)) {
            return
        }
        Log.i("zhangsan", "设置userId:${userId}")
        PreferenceHelper.put("user_id_key", userId)
        PreferenceHelper.put("access_token_key", token)
        EPManager.setUserInfo(UserInfo().apply {
            isLogin = true
            country = "中国"
            language = "zh"
            gender = "0"
            sessionId = token
            this.userId = userId
            nickName = userId
        })
    }
}
