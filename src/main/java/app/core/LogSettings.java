/*
 * Declares only an empty nested Config class, the type LogDepend returns.
 */
package app.core;

public interface LogSettings {
    class Config {
    }
}
