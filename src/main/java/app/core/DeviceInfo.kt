package app.core

import android.content.Context

object DeviceInfo {
    /** The installed version's name, e.g. "1.0.3". */
    @JvmStatic fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
