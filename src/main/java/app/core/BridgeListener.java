package app.core;

/** The receiving side of the process bridge: answers each message delivered to it. */
public interface BridgeListener {
    BridgeParams onMessage(BridgeMessage message);
}
