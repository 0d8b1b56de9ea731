/*
 * A single shared instance that reports the JVM default locale, read fresh on every call.
 */
package app.core;

import java.util.Locale;

public final class LocaleManager {
    private static final LocaleManager INSTANCE = new LocaleManager();

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    public Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
