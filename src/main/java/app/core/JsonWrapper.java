package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses JSON text (empty or bad text gives an empty object), or builds an object by put. */
public class JsonWrapper {
    private final String json;
    private final JSONObject built = new JSONObject();

    public JsonWrapper(String json) {
        this.json = json;
    }

    public JsonWrapper() {
        this("{}");
    }

    public void put(String key, Object value) {
        try {
            built.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject build() {
        return built;
    }

    public JSONObject toJsonObject() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
