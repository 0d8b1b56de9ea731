// Stand-in for the Kuaishou ad SDK's preferences helper: hands on to the context's preferences.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsHelper {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
