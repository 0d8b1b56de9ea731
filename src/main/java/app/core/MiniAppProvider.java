/*
 * MiniAppComponent that can also return a MiniAppConfig.
 */
package app.core;

public interface MiniAppProvider extends MiniAppComponent {
    MiniAppConfig getConfig();
}
