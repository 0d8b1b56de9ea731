package app.core;

/** Handles a request message and answers through its callback. */
public abstract class RequestHandler2 {
    public final RequestContext2 requestContext;
    public final RequestCallback requestCallback;

    public RequestHandler2(RequestContext2 requestContext, RequestCallback requestCallback) {
        this.requestContext = requestContext;
        this.requestCallback = requestCallback;
    }

    public abstract void dispatch(RequestMessage requestMessage);

    public abstract void handleFallback(CachedResult cachedResult);
}
