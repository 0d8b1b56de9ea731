/*
 * An empty interface with an equally empty nested callback type.
 */
package app.core;

public interface ActivityResultHelper {
    interface Callback {
    }
}
