/*
 * An empty interface whose nested generic callback also declares nothing.
 */
package app.core;

public interface ApiHandler {
    interface Callback<T> {
    }
}
