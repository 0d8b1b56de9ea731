/*
 * Bridge API named systemLog: it parses its JSON params, forwards the tag and data object as an
 * ApiRequest, and answers success, or failure if anything throws.
 */
package app.core;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

public class SystemLogAction extends BaseApiAction {
    public SystemLogAction(String args, int callbackId, ApiContext apiContext) {
        super(args, callbackId, apiContext);
    }

    @Override
    public void invoke() {
        try {
            JSONObject json = new JSONObject(params);
            // Absent keys give an empty tag and null data rather than throwing, so only malformed
            // JSON or a throwing request reaches the catch.
            String tag = json.optString("tag");
            JSONObject data = json.optJSONObject("data");
            AppBrandLogger.d("tma_SystemLogCtrl", "event" + tag + "data" + data);
            ApiRequest apiRequest = new ApiRequest(tag);
            apiRequest.setData(data);
            apiRequest.send();
            callbackOk();
        } catch (Exception e) {
            AppBrandLogger.e("tma_SystemLogCtrl", e);
            callbackFail(e);
        }
    }

    @Override
    public String getName() {
        return "systemLog";
    }
}
