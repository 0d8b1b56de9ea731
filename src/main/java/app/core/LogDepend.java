/*
 * Supplies the log settings config and a logger for the mini-app runtime.
 */
package app.core;

import com.tt.miniapphost.AppBrandLogger;

public interface LogDepend {
    LogSettings.Config getLogConfig();

    AppBrandLogger.ILogger getLogger();
}
