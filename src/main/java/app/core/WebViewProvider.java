/*
 * Interface for a WebView provider; it declares no methods.
 */
package app.core;

public interface WebViewProvider {
}
