/*
 * One process-wide instance owns a single ServiceManager and AppInfo, both made with it and never
 * replaced; getService only forwards to that ServiceManager, so callers may go through either.
 */
package app.core;

/** The running mini app: its info and its services. */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final ServiceManager serviceManager = new ServiceManager();
    private final AppInfo appInfo = new AppInfo();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public <T> T getService(Class<T> type) {
        return serviceManager.getService(type);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
