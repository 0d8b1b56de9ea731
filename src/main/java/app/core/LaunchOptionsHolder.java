package app.core;

import org.json.JSONArray;

/** The launch options of the mini app's last banner request. */
public final class LaunchOptionsHolder {
    private static final LaunchOptionsHolder INSTANCE = new LaunchOptionsHolder();

    public JSONArray launchOptions;

    public static LaunchOptionsHolder getInstance() {
        return INSTANCE;
    }

    public void setLaunchOptions(JSONArray options) {
        launchOptions = options;
    }
}
