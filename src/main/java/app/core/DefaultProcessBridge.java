package app.core;

/**
 * The bridge when the host and the mini app share this process: every message, whichever process
 * it names, is delivered to the one listener.
 */
public class DefaultProcessBridge implements ProcessBridge {
    private volatile BridgeListener listener;

    public void setListener(BridgeListener listener) {
        this.listener = listener;
    }

    /** The callback hears whether a listener took the message. */
    public void send(BridgeMessage message, ResultCallback callback) {
        BridgeListener current = listener;
        if (current != null) {
            current.onMessage(message);
        }
        if (callback != null) {
            callback.onResult(current != null);
        }
    }

    public BridgeParams processSync(BridgeMessage message) {
        BridgeListener current = listener;
        return current != null ? current.onMessage(message) : null;
    }

    public BridgeParams processHostSync(BridgeMessage message) {
        return processSync(message);
    }

    public void dispatch(BridgeMessage message, int flag) {
        processSync(message);
    }
}
