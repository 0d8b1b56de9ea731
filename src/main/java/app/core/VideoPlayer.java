/*
 * Groups the video player types; Config declares no members.
 */
package app.core;

public interface VideoPlayer {
    class Config {
    }
}
