package app.core;

/** Carries native events to the mini app's JS core. */
public interface JsCoreBridge {
    void sendMsgToJsCore(String event, String data);
}
