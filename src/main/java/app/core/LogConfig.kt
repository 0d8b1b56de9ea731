package app.core

/** The local log: once switched on, Logger also keeps its lines in a file in the app's files. */
object LogConfig {
    @JvmStatic fun setLocalEnabled(enabled: Boolean) = PreferenceHelper.putBoolean("local_log_enabled", enabled)

    fun isLocalEnabled() = PreferenceHelper.getBoolean("local_log_enabled", false)
}
