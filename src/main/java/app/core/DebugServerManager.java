package app.core;

/** Keeps the port that the JS debug server reports. */
public final class DebugServerManager {
    private static final DebugServerManager INSTANCE = new DebugServerManager();
    public int port;

    public static DebugServerManager getInstance() {
        return INSTANCE;
    }

    public void onServerInit(Object app, Object context, Object listener, int port, boolean enabled, boolean isGame) {
        this.port = port;
    }
}
