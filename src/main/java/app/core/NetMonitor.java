package app.core;

import android.util.Log;

/** Logs each finished request with its error, if any, and how long it took. */
public final class NetMonitor {
    public static void report(NetRequest request, NetResponse response, long durationMs) {
        Log.i("NetMonitor", request + " " + durationMs + "ms" + (response.errorMessage != null ? " error: " + response.errorMessage : ""));
    }
}
