/*
 * Supplies the theme settings as a Config object.
 */
package app.core;

public interface ThemeDepend {
    class Config {
    }

    Config getThemeConfig();
}
