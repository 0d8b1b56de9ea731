/*
 * Asks for a subscription from SubscribeRequest.Params and reports the outcome as a boolean.
 */
package app.core;

public interface SubscribeDepend {
    boolean requestSubscribe(SubscribeRequest.Params params);
}
