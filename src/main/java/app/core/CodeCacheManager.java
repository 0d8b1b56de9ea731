package app.core;

import android.content.Context;

/** Reads a code-cache switch from the app's preferences file named after its settings group. */
public final class CodeCacheManager {
    public static Boolean getSwitch(Context context, boolean defaultValue, String settings, String key) {
        return context.getSharedPreferences(settings, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
