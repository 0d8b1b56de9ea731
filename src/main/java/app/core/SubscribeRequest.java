/*
 * Groups the subscription request types; Params is what SubscribeDepend takes.
 */
package app.core;

public interface SubscribeRequest {
    class Params {
    }
}
