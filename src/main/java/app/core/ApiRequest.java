package app.core;

import android.util.Log;

import org.json.JSONObject;

/** A log event from the mini app: its tag and data, written to the system log. */
public class ApiRequest {
    private final String tag;
    private JSONObject data;

    public ApiRequest(String tag) {
        this.tag = tag;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void send() {
        Log.i("MiniAppLog", tag + " " + data);
    }
}
