package app.core;

/** The running mini app's runtime; the runtime that loads the app sets its JS core bridge. */
public final class AppRuntime {
    private static final AppRuntime INSTANCE = new AppRuntime();
    public JsCoreBridge jsBridge;

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public JsCoreBridge getJsBridge() {
        return jsBridge;
    }
}
