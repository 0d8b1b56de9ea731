/*
 * Groups the WebSocket task types; Config declares no members.
 */
package app.core;

public interface WebSocketTask {
    class Config {
    }
}
