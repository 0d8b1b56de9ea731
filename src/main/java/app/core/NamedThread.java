package app.core;

public final class NamedThread {
    /** A thread's name under its group, as "group-name". */
    public static String withGroupPrefix(String group, String name) {
        return group + "-" + name;
    }
}
