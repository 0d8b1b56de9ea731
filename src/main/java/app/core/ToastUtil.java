/*
 * Shows the given Toast by calling show on it directly.
 */
package app.core;

import android.widget.Toast;

public final class ToastUtil {
    public static void show(Toast toast) {
        toast.show();
    }
}
