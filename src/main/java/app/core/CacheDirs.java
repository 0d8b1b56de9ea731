/*
 * Gives app-private storage: a directory path under the app's files directory, and preference
 * files opened by name.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public final class CacheDirs {
    /** Where the JS SDK's files are kept. */
    public static File getSdkDir(Context context) {
        // Only builds the path; the directory itself is not created here.
        return new File(context.getFilesDir(), "jssdk");
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
