/*
 * An empty interface with no members, standing only as a type.
 */
package app.core;

public interface PreloadManager {
}
