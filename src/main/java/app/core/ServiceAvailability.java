package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ServiceAvailability {
    /** Whether the package that serves the id is installed. */
    public static Boolean check(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
