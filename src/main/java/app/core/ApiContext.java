package app.core;

/** Where a JS API call's result goes back to the page that made it. */
public interface ApiContext {
    void callback(int callbackId, String result);
}
