/*
 * Sends POST requests whose parameters are packed into one JSON string, and drives ad loading.
 * postRequest passes the caller's map through toDataMap, which adds token, version, A/B index,
 * device and timing fields and wraps everything under a single "data" entry. It then sends that
 * entry with the located HTTP client, checks the response body for a logout status, and finally
 * hands the result to the callback. The two AdManager extensions show an ad that is already
 * loaded, or else start a request or wait for one already running. AdRequestHelper exposes the
 * same functions as plain methods.
 */
package app.core

import android.app.Activity
import android.view.ViewGroup
import com.alvaza.chargebao.bean.StatusBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

fun postRequest(url: String, para: Map<String, Any>, block: (HttpResult) -> Unit) {
    val dataMap = para.toDataMap()
    val client = ServiceLocator.getInstance().getService(CMHttpClient::class.java)
    client.request(url, dataMap, null, null, object : HttpCallback {
        override fun onResult(requestUrl: String?, headers: Map<String, String>?, extra: Any?, result: HttpResult) {
            val strResult = if (result.bytes == null) "" else String(result.bytes)

            if (isTextNotEmpty(strResult)) {
                if (result.bytes != null) String(result.bytes)
            } else {
                result.release()
            }

            // 登录失效检查
            val bean = try {
                val json = if (result.bytes == null) {
                    ""
                } else {
                    String(result.bytes)
                }
                if (json.isNotEmpty()) {
                    Gson().fromJson<StatusBean>(json, object : TypeToken<StatusBean>() {}.type)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            // A parsed code of 1022 logs the user out before the callback runs.
            if (bean?.code == 1022) {
                val loginService = ServiceFactory.getInstance().getService(LoginService::class.java)
                loginService.logout()
            }

            // The callback is reached on every response, after the logout check.
            block(result)
        }
    })
}

/** 广告加载并展示页面 */
fun AdManager.requestOrShowPage(
    activity: Activity,
    adKey: String,
    requestScene: String,
    showScene: String,
    muteToast: Boolean = false
): AdShowResult {
    // On a first call with nothing loaded, a request is started and LOADING is returned. A repeat
    // call while that request is running also returns LOADING, with a toast unless muted.
    if (showPage(activity, adKey, showScene)) return AdShowResult.SHOW_SUCCESS
    if (isLoading(adKey)) {
        if (!muteToast) showToast("广告正在请求中，请稍候")
        return AdShowResult.LOADING
    }
    if (!requestPageAd(adKey, requestScene)) {
        if (!muteToast) showToast("广告请求失败，检查配置")
        return AdShowResult.FAIL_REQUEST
    }
    return AdShowResult.LOADING
}

/** 广告加载并展示容器视图 */
fun AdManager.requestOrShowView(
    adContainer: ViewGroup?,
    adKey: String,
    requestScene: String,
    minWidth: Int,
    minHeight: Int
): Boolean {
    // Returns true only when an ad was shown now. Otherwise it starts a request unless one is
    // already pending, so the caller has to call again later.
    if (showView(adKey, adContainer)) return true
    if (!isLoading(adKey)) requestViewAd(adKey, requestScene, minWidth, minHeight)
    return false
}

/** 将传入参数映射成 data map */
fun Map<String, Any>.toDataMap(): Map<String, String> {
    // Caller keys go in first, so the fixed keys added after them replace any caller entry with
    // the same name.
    val json = JSONObject().apply {
        this@toDataMap.forEach { (k, v) -> value(k, v) }
        val account = ServiceFactory.getInstance().getService(AccountMgr::class.java)
        value("access_token", account.getAccessToken())
        value("app_version_code", 3)
        value("abtest_index", ServiceLocator.getInstance().getService(AbTestProvider::class.java).getAbTestIndex())
        value("device_id", DeviceUtil.getDeviceId(ServiceFactory.getApplication()))
        // request_id is derived from the device id plus the current millis. timestamp reads the
        // clock again, so the two values can differ by a few milliseconds.
        value("request_id", Md5Util.encode(
            DeviceUtil.getDeviceId(ServiceFactory.getApplication()) + System.currentTimeMillis().toString()
        ))
        value("timestamp", System.currentTimeMillis())
    }
    return mapOf("data" to json.toString())
}

/**
 * In Android's org.json, putting a null value removes the key, so a null access token leaves
 * access_token out entirely.
 */
private fun JSONObject.value(key: String, value: Any?): JSONObject = put(key, value)

/** The functions above, for callers that name them through this file's name. */
object AdRequestHelper {
    fun postRequest(url: String, params: Map<String, Any>, callback: (HttpResult) -> Unit) =
        app.core.postRequest(url, params, callback)

    fun requestOrShowPage(adManager: AdManager, activity: Activity, adKey: String, requestScene: String, showScene: String, muteToast: Boolean = false) =
        adManager.requestOrShowPage(activity, adKey, requestScene, showScene, muteToast)

    fun requestOrShowView(adManager: AdManager, adContainer: ViewGroup?, adKey: String, requestScene: String, minWidth: Int, minHeight: Int) =
        adManager.requestOrShowView(adContainer, adKey, requestScene, minWidth, minHeight)
}
