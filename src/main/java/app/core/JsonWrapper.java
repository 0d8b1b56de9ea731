package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses JSON text; empty or bad text gives an empty object. */
public class JsonWrapper {
    private final String json;

    public JsonWrapper(String json) {
        this.json = json;
    }

    public JSONObject toJsonObject() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
