/*
 * Holds only Callback, a hook run through its no-argument call().
 */
package app.core;

public class Dispatcher {
    public interface Callback {
        void call();
    }
}
