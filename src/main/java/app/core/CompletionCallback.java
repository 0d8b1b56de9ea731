/*
 * Reports an outcome: onSuccess with no data, or onFailure with a message.
 */
package app.core;

public abstract class CompletionCallback {
    public abstract void onSuccess();

    public abstract void onFailure(String message);
}
