/*
 * Answers questions about the host app: debug mode, name, version, id, locale and foreground
 * state.
 */
package app.core;

import android.content.Context;
import java.util.Locale;

public interface HostEnvDepend {
    boolean isDebug();

    String getHostAppName();

    String getHostAppVersion();

    boolean isHostForeground(Context context);

    Locale getLocale();

    String getHostAppId();
}
