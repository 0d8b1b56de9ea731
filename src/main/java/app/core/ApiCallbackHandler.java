/*
 * Turns an integer error code and message into a success or failure callback on the target, with
 * the code also placed in the result JSON under errCode.
 */
package app.core;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

public class ApiCallbackHandler implements ApiResultListener {
    public final ApiRequestHandler target;

    public ApiCallbackHandler(ApiRequestHandler target) {
        this.target = target;
    }

    @Override
    public void onResult(int errCode, String msg) {
        // Only zero counts as success; any other code, negative ones included, goes to
        // callbackFail.
        final boolean succeeded = errCode == 0;

        JSONObject resultData = new JSONObject();
        try {
            resultData.put("errCode", errCode);
        } catch (Throwable e) {
            AppBrandLogger.e("ApiHandler", e);
        }
        if (succeeded) {
            target.callbackOk(msg, resultData);
        } else {
            target.callbackFail(msg, resultData);
        }
    }
}
