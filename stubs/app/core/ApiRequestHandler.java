// Stand-in for the mini-app runtime's API request handler (the runtime hands it in).
package app.core;

import org.json.JSONObject;

public interface ApiRequestHandler {
    void callbackOk(String msg, JSONObject data);

    void callbackFail(String msg, JSONObject data);
}
