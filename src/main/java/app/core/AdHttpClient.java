/*
 * Sends each GET asynchronously through one shared OkHttp client and maps OkHttp's two outcomes
 * onto the HttpCallback's onFailure and onResponse hooks.
 */
package app.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** GETs for the ad handlers; the callback runs on OkHttp's thread. */
public class AdHttpClient {
    public static AdHttpClient instance = new AdHttpClient();

    private final OkHttpClient client = new OkHttpClient();

    public void get(String url, HttpCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is handed on unclosed, so the callback must read and close it.
                callback.onResponse(response);
            }
        });
    }
}
