package app.core;

public final class EmpowerSettings {
    /** Whether the app-log device id may go into the share config. */
    public static boolean deviceIdEnabled = true;

    public static boolean isDeviceIdEnabled() {
        return deviceIdEnabled;
    }
}
