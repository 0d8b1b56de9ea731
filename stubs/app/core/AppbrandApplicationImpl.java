// Stand-in for the mini-app runtime's application: holds its switch notifier.
package app.core;

public final class AppbrandApplicationImpl {
    private static final AppbrandApplicationImpl INST = new AppbrandApplicationImpl();
    private final AppSwitchCallbacks switchNotifier = new AppSwitchCallbacks();

    public static AppbrandApplicationImpl getInst() {
        return INST;
    }

    public AppSwitchCallbacks getSwitchNotifier() {
        return switchNotifier;
    }
}
