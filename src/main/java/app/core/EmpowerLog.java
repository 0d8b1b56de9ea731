/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package app.core;

import android.util.Log;

public final class EmpowerLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
