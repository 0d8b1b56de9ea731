package app.core

import android.content.Context

object DeviceInfo {
    /** The installed app's version name. */
    @JvmStatic fun getAppVersion(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
