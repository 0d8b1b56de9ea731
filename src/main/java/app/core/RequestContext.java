package app.core;

import org.json.JSONObject;

/** A mini-app API call; its result is the data with errMsg "<api>:ok". */
public class RequestContext {
    public final String apiName;

    public RequestContext(String apiName) {
        this.apiName = apiName;
    }

    public String buildResult(JSONObject data) {
        JsonUtil.put(data, "errMsg", apiName + ":ok");
        return data.toString();
    }
}
