package app.core;

import android.content.pm.ApplicationInfo;

import com.tt.miniapphost.AppbrandContext;

/** On in a debuggable build of the app. */
public final class DebugFlags {
    public static boolean isEnabled() {
        return (AppbrandContext.getInst().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
