/*
 * Implementers handle each event; release needs no override, since its default hands off to
 * AdCallbackDefaults.
 */
package app.core;

/** An ad's events. */
public interface AdCallback {
    void onRequest();

    void onImpression();

    void onLoaded(Object ad);

    void onFailed(int code, String msg);

    void onComplete();

    void onAdClicked();

    void onAdClose();

    default void release() {
        AdCallbackDefaults.release(this);
    }
}
