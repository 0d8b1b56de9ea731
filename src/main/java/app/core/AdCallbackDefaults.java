package app.core;

/** AdCallback's default release: a callback holds nothing to free. */
public final class AdCallbackDefaults {
    public static void release(AdCallback callback) {
    }
}
