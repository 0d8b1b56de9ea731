package app.core;

/**
 * An ad's events. The express-ad loader reports under other names (onError, onAdLoaded, onAdShow),
 * which reach onFailed, onLoaded and onImpression.
 */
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

    default void onError(int code, String msg) {
        onFailed(code, msg);
    }

    default void onAdLoaded(Object ad) {
        onLoaded(ad);
    }

    default void onAdShow() {
        onImpression();
    }
}
