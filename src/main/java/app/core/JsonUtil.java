package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /** Puts the value; a null key leaves the object as it was. */
    public static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
