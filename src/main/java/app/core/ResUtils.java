/*
 * Resolves a string resource id through a global singleton's application context.
 */
package app.core;

import com.tt.miniapphost.AppbrandContext;

public final class ResUtils {
    public static String getString(int resId) {
        return AppbrandContext.getInst().getApplicationContext().getString(resId);
    }
}
