/*
 * Wraps a JSON object; toJson returns that same object, not a copy.
 */
package app.core;

import org.json.JSONObject;

public class AuthConfig {
    private final JSONObject json;

    public AuthConfig(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
