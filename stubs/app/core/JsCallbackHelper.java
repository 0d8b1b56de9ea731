// Stand-in for the mini-app runtime's page callbacks: no page JS runs here, so a callback is logged.
package app.core;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

public final class JsCallbackHelper {
    public static void invokeCallback(String pageId, String json) {
        AppBrandLogger.i("JsCallback", pageId, json);
    }

    /** {"errMsg": "<api>:fail <msg>", "errNo": errno} */
    public static JSONObject buildErrorResult(String api, int errno, String msg) {
        JSONObject result = new JSONObject();
        JsonUtil.put(result, "errMsg", api + ":fail " + msg);
        try {
            result.put("errNo", errno);
        } catch (org.json.JSONException ignored) {
        }
        return result;
    }
}
