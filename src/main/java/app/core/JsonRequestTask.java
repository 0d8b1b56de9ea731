package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonRequestTask extends RequestTask {
    public abstract void process(RequestParams requestParams, RequestMessage requestMessage);

    public JsonRequestTask(RequestTaskContext requestContext, RequestCallback requestCallback) {
        super(requestContext, requestCallback);
    }

    public static final class RequestParams {
        public CachedResult fallback;
        public final JSONObject params;
        public final JSONArray urls;

        /**
         * Parses the message once, keeping what a failed parse falls back on, then keeps urls and
         * params only when they have the expected JSON type. A missing or mistyped value becomes
         * null, so process() must handle null for either.
         */
        public RequestParams(RequestMessage requestMessage) {
            this.fallback = requestMessage.parse();
            Object value = requestMessage.get("urls", JSONArray.class);
            if (value instanceof JSONArray) {
                this.urls = (JSONArray) value;
            } else {
                this.urls = null;
            }
            Object objectValue = requestMessage.get("params", JSONObject.class);
            if (objectValue instanceof JSONObject) {
                this.params = (JSONObject) objectValue;
            } else {
                this.params = null;
            }
        }

        public static CachedResult getFallback(RequestParams requestParams) {
            return requestParams.fallback;
        }
    }

    /**
     * Final, so every subclass gets the same parsing and fallback check and only implements
     * process().
     */
    @Override // app.core.RequestTask
    public final void dispatch(RequestMessage requestMessage) {
        RequestParams requestParams = new RequestParams(requestMessage);
        // A non-null fallback goes to handleFallback and process() is skipped.
        if (RequestParams.getFallback(requestParams) != null) {
            handleFallback(RequestParams.getFallback(requestParams));
        } else {
            process(requestParams, requestMessage);
        }
    }
}
