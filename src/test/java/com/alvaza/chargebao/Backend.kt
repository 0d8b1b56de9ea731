package com.alvaza.chargebao

import android.os.Looper
import app.core.PreferenceHelper
import com.alvaza.chargebao.backend.BackendServer
import org.robolectric.Shadows.shadowOf

/** The backend stand-in for tests, started once, and a wait for its answers on the main thread. */
object Backend {
    var server: BackendServer? = null
        private set

    @JvmStatic
    fun start() {
        if (server == null) server = BackendServer.start()
    }

    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no answer in 10 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Waits for the device login that the app starts, and gives its token. */
    fun token(): String {
        idleUntil { !PreferenceHelper.getString("access_token_key").isNullOrEmpty() }
        return PreferenceHelper.getString("access_token_key")!!
    }
}
