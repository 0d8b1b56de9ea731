// Stand-in for the ad statistics reporter: builds each event and logs it.
package app.core;

import org.json.JSONObject;

public final class AdEventReporter {
    public static JSONObject buildEvent(String posId, String adId, String requestId, String type, String event) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "pos_id", posId);
        JsonUtil.put(json, "ad_id", adId);
        JsonUtil.put(json, "request_id", requestId);
        JsonUtil.put(json, "ad_type", type);
        JsonUtil.put(json, "event", event);
        return json;
    }

    public static void send(String reportKey, JSONObject event) {
        Logger.log("AdEventReporter", reportKey + " " + event);
    }
}
