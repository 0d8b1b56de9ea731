/*
 * Logs a code and description at error level, space-joined, tagged ErrorReporter.
 */
package app.core;

import android.util.Log;

public final class ErrorReporter {
    public static void report(int code, String desc) {
        Log.e("ErrorReporter", code + " " + desc);
    }
}
