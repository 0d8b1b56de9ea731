/*
 * Lets the host build request parameters and send requests, either plain or tied to a Context,
 * with results going to a RequestCallback. isRequestEnabled tells callers whether the host offers
 * requests at all.
 */
package app.core;

import android.content.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public interface HostRequestDepend {
    JSONObject buildRequestParams(String url, String method, String data, boolean signed);

    void sendRequest(String url, String method, long timeout, String header, String body, String contentType, JSONArray params, String extra, JSONObject options, boolean background, RequestCallback callback);

    void sendContextRequest(Context context, String url, boolean background, String method, String header, String body, JSONArray params, String extra, JSONObject options, long timeout, RequestCallback callback);

    boolean isRequestEnabled();
}
