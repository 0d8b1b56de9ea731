package app.core;

import org.json.JSONObject;

/** The limit on subscription messages in all; its text form is its JSON. */
public class TotalLimit {
    public final JSONObject json;

    public TotalLimit(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
