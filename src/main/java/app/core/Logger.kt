package app.core

import android.util.Log

object Logger {
    @JvmStatic fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
