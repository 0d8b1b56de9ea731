/*
 * An empty interface; it declares nothing beyond its type name.
 */
package app.core;

public interface ShareEventListener {
}
