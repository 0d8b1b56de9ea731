// Stand-in for the mini-app runtime's timing log: writes to android.util.Log.
package com.tt.miniapp.util;

import android.util.Log;

public final class TimeLogger {
    private static final TimeLogger INSTANCE = new TimeLogger();

    public static TimeLogger getInstance() {
        return INSTANCE;
    }

    public void logTimeDuration(String... values) {
        Log.d("TimeLogger", String.join(" ", values));
    }

    public void logError(String... values) {
        Log.e("TimeLogger", String.join(" ", values));
    }
}
