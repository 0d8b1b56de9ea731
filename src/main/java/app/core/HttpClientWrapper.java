/*
 * A marker interface with no methods, naming an HTTP client type.
 */
package app.core;

public interface HttpClientWrapper {
}
