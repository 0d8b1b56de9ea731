package app.core;

/** A pending call from another process, answered through HostProcessBridge.sendCallback. */
public interface BridgeCallback {
    String getProcessName();

    int getCallbackId();
}
