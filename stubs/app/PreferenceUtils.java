// Stand-in for the push SDK's preferences helper: hands on to the context's preferences.
package app;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
