/*
 * Pay contract: an action string handled with an empty listener interface.
 */
package app.core;

public interface PayDepend {
    interface PayEventListener {
    }

    void handlePayAction(String action, PayEventListener listener);
}
