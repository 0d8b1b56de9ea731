// Stand-ins for the analytics and statistics SDKs (not served): each reporter logs its event.
package app.core

import android.util.Log

private fun report(vararg parts: Any?) {
    Log.i("Stats", parts.joinToString(" "))
}

object Analytics {
    val instance get() = this
    fun trackEvent(name: String) = report("event", name)
    @JvmStatic fun logEvent(key: String, scene: String) = report("event", key, scene)
    @JvmStatic fun logScreen(screen: Any, scene: String) = report("screen", screen.javaClass.simpleName, scene)
    fun trackClick(name: String) = report("click", name)
    fun trackClickWithAction(name: String, action: String) = report("click", name, action)
    fun trackShow(name: String) = report("show", name)
    fun trackShowWithValue(name: String, value: String) = report("show", name, value)
}

object StatsHelper {
    fun page(name: String) = report("page", name)
    fun event(name: String, value: String) = report("event", name, value)
    fun reward(name: String, value: String) = report("reward", name, value)
}

object StatsTracker {
    fun logPage(name: String) = report("page", name)
    fun logClick(name: String, from: String) = report("click", name, from)
}

object Stats {
    fun logShow(name: String, value: String) = report("show", name, value)
    fun logClick(name: String, action: String) = report("click", name, action)
}

object StatisticsManager {
    fun logPage(name: String) = report("page", name)
    fun logClick(name: String, action: String) = report("click", name, action)
    fun logResult(name: String, result: String) = report("result", name, result)
}

object EventLogger {
    fun log(name: String, value: String) = report("event", name, value)
    fun logEvent(name: String) = report("event", name)
    fun logEventValue(name: String, value: String) = report("event", name, value)
}

object TraceLogger {
    fun begin(name: String) = report("trace begin", name)
    fun end(name: String) = report("trace end", name)
}

object StatUtils {
    fun send(name: String) = report("event", name)
}

object RewardStats {
    fun log(name: String) = report("reward", name)
}

object StatsReporter {
    fun report(name: String) = report("tool", name)
}

object HomeEvent {
    fun click(name: String) = report("home click", name)
    fun clickFrom(name: String, from: String) = report("home click", name, from)
}

object WithdrawEvent {
    fun click(name: String) = report("withdraw click", name)
}

object ChargeEvent {
    fun log(name: String, value: String) = report("charge", name, value)
}

object TaskStats {
    fun click(name: String?) = report("task click", name)
}

object AdLogger {
    @JvmStatic fun logEvent(key: String) = report("ad", key)
}

class PlayEventRecorder {
    fun recordStart(scene: String?, timeMillis: Long) = report("play start", scene, timeMillis)
}
