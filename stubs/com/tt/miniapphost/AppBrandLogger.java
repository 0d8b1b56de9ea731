// Stand-in for the mini-app runtime's logger: writes to android.util.Log.
package com.tt.miniapphost;

import android.util.Log;

import java.util.Arrays;

/**
 * Writes messages to android.util.Log, joining arguments with spaces and printing throwables as
 * stack traces.
 */
public final class AppBrandLogger {
    public interface ILogger {
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void stacktrace(int level, String tag, StackTraceElement[] trace) {
        Log.println(level, tag, Arrays.toString(trace));
    }

    private static String join(Object[] msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            sb.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg)).append(' ');
        }
        return sb.toString().trim();
    }
}
