/*
 * An empty interface holding an empty nested Config class.
 */
package app.core;

public interface AudioPlayer {
    class Config {
    }
}
