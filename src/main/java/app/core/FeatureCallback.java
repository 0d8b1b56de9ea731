/*
 * Receives a result as a numeric code with a message.
 */
package app.core;

public interface FeatureCallback {
    void onResult(int code, String message);
}
