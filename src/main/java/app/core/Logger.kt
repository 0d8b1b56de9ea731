/*
 * log, d and debug print to Logcat and, while local logging is on, also append the line to
 * local.log; info only prints. The setting is read on each call.
 */
package app.core

import android.util.Log
import java.io.File

object Logger {
    @JvmStatic fun log(tag: String, msg: String) {
        Log.d(tag, msg)
        if (LogConfig.isLocalEnabled()) {
            File(ServiceFactory.getApplication().filesDir, "local.log").appendText("$tag: $msg\n")
        }
    }

    @JvmStatic fun d(tag: String, msg: String) = log(tag, msg)

    @JvmStatic fun debug(tag: String, msg: String) = log(tag, msg)

    @JvmStatic fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
