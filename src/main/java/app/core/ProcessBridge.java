/*
 * An empty interface; no methods or nested types are declared.
 */
package app.core;

public interface ProcessBridge {
}
