package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request's JSON text; parse() reads it, answering null, or a result to fall back on when the
 * text is no JSON object; then get() answers a value of the asked type or null.
 */
public class RequestMessage {
    public final String json;
    private JSONObject data = new JSONObject();

    public RequestMessage(String json) {
        this.json = json;
    }

    public CachedResult parse() {
        try {
            data = new JSONObject(json);
            return null;
        } catch (JSONException e) {
            data = new JSONObject();
            return new CachedResult();
        }
    }

    public Object get(String key, Class<?> type) {
        Object value = data.opt(key);
        return type.isInstance(value) ? value : null;
    }
}
