// Stand-in for the update statistics reporter: logs the event.
package app.core;

public final class UpdateStatsReporter {
    public static void report(String event, String updateType, String appVersion, String versionName) {
        Logger.log("UpdateStatsReporter", event + " type=" + updateType + " app=" + appVersion + " to=" + versionName);
    }
}
