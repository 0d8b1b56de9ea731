package app.core;

import kotlin.text.StringsKt;

/** Kotlin's startsWith and endsWith in the form of their default-argument calls. */
public final class TextMatch {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object unused) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase, int mask, Object unused) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }
}
