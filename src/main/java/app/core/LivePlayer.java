/*
 * Declares only an empty nested Config class; the interface has no methods.
 */
package app.core;

public interface LivePlayer {
    class Config {
    }
}
