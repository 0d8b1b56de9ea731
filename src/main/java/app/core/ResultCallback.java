/*
 * A single callback that reports success or failure as one boolean.
 */
package app.core;

public interface ResultCallback {
    void onResult(boolean isSuccess);
}
