/*
 * An empty class that declares no fields or methods of its own.
 */
package app.core;

public class CachedResult {
}
