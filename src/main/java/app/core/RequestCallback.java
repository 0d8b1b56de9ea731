/*
 * An empty interface, held by RequestTask as its requestCallback field.
 */
package app.core;

public interface RequestCallback {
}
