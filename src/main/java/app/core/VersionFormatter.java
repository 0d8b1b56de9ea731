package app.core;

public final class VersionFormatter {
    /** "0" stands for an unknown version. */
    public static String format(String version) {
        return version != null ? version : "0";
    }
}
