/*
 * Subclasses keep a fixed context and callback and implement dispatch and handleFallback; the
 * latter takes the CachedResult that RequestMessage.parse returns for text that is no JSON object.
 */
package app.core;

/** Handles a request message and answers through its callback. */
public abstract class RequestTask {
    public final RequestTaskContext requestContext;
    public final RequestCallback requestCallback;

    public RequestTask(RequestTaskContext requestContext, RequestCallback requestCallback) {
        this.requestContext = requestContext;
        this.requestCallback = requestCallback;
    }

    public abstract void dispatch(RequestMessage requestMessage);

    public abstract void handleFallback(CachedResult cachedResult);
}
