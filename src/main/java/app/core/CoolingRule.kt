package app.core

import org.json.JSONException
import org.json.JSONObject

/**
 * The remote on/off switches. The backend serves them at ApiConfig.switchUrl() as
 * {"code":1,"data":{"task_list_open":1,...,"policies":{"clean":{"cooldown_time":ms},...}}}; the last
 * answer is kept in the preferences, and a switch it lacks keeps its default.
 */
class CoolingRule {
    private var switches = read(PreferenceHelper.getString("cooling_rule", "{}"))

    fun init() {
        AdRequestHelper.postRequest(ApiConfig.switchUrl(), emptyMap()) { result ->
            val answer = read(result.bytes?.let { String(it) } ?: "")
            val data = answer.optJSONObject("data")
            if (answer.optInt("code") == 1 && data != null) {
                switches = data
                PreferenceHelper.putString("cooling_rule", data.toString())
            }
        }
    }

    fun getPolicy(scene: String): CoolingPolicy? =
        switches.optJSONObject("policies")?.optJSONObject(scene)?.let { CoolingPolicy(it.optLong("cooldown_time")) }

    fun isTaskListOpen() = on("task_list_open", true)
    fun isClearAllowed() = on("clear_allowed", false)
    fun canShow() = on("daily_withdraw_alert", true)
    fun isCoolingDown() = on("cooling_down", false)
    fun isScratchEnabled() = on("scratch_enabled", true)
    fun isWheelEnabled() = on("wheel_enabled", true)
    fun isEnabled() = on("alipay_enabled", true)
    fun isCoolingDone() = on("alipay_enabled", true)
    fun isCoolingFinished() = on("alipay_enabled", true)
    fun isDailyWithdrawVisible() = on("daily_withdraw_visible", true)
    fun isWarnEnabled() = on("withdraw_warn", true)
    fun isAlertEnabled() = on("alert_enabled", true)
    fun isCloseListenerEnabled() = on("alert_close_ad", true)
    fun isCloseButtonShown() = on("close_button", true)

    /** How long an alert's close button stays hidden, in seconds. */
    fun getDelaySeconds() = switches.optInt("close_delay", 3)

    private fun on(name: String, default: Boolean) = switches.optInt(name, if (default) 1 else 0) == 1

    private fun read(json: String) = try {
        JSONObject(json)
    } catch (e: JSONException) {
        JSONObject()
    }
}

/** How long a tool stays in cooldown after it was used. */
class CoolingPolicy(val cooldownTime: Long)
