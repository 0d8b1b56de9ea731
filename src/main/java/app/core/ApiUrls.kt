package app.core

import com.alvaza.chargebao.R

/**
 * The backend's address: the system property chargebao.base_url, or else the base_url resource.
 * Every endpoint below is a path on it.
 */
object AppConfig {
    @JvmStatic fun getBaseUrl(): String = System.getProperty("chargebao.base_url") ?: getString2(R.string.base_url)

    val urls = ApiUrls
}

object ApiUrls {
    val configUrl get() = AppConfig.getBaseUrl() + "charge/config"
    val bubbleUrl get() = AppConfig.getBaseUrl() + "charge/bubbles"
    val taskUrl get() = AppConfig.getBaseUrl() + "task/list"
    val rewardUrl get() = AppConfig.getBaseUrl() + "coin/reward"
    fun primaryAliPayUrl() = AppConfig.getBaseUrl() + "bind/alipay"
    fun secondaryAliPayUrl() = AppConfig.getBaseUrl() + "bind/wechat"
    fun signIn() = AppConfig.getBaseUrl() + "checkin"
    fun loginUrl() = AppConfig.getBaseUrl() + "user/login"
    fun appUpdate() = AppConfig.getBaseUrl() + "app/update"
}

/** The ad handlers' host: the base URL without its last slash. */
object AdApiConfig {
    @JvmStatic fun getHost(): String = AppConfig.getBaseUrl().trimEnd('/')
}

object ApiConfig {
    fun accountInfoUrl() = AppConfig.getBaseUrl() + "user/account"
    fun switchUrl() = AppConfig.getBaseUrl() + "app/switch"
    fun withdrawUrl() = AppConfig.getBaseUrl() + "withdraw/out"
    fun withdrawRecordsUrl() = AppConfig.getBaseUrl() + "withdraw/records"
}

class ServerUrls {
    fun dailyCoinUrl() = AppConfig.getBaseUrl() + "daily/coin"
    fun dailyWithdrawUrl() = AppConfig.getBaseUrl() + "daily/withdraw"

    companion object {
        val instance = ServerUrls()
    }
}
