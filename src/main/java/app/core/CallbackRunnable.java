/*
 * Wraps a dispatcher callback as a Runnable so it can run later; with a null callback, run() does
 * nothing.
 */
package app.core;

public class CallbackRunnable implements Runnable {
    public final Dispatcher.Callback callback;

    public CallbackRunnable(Dispatcher dispatcher, Dispatcher.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.call();
        }
    }
}
