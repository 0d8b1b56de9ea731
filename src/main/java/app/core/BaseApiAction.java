/*
 * Subclasses do the work in invoke and report through callbackOk or callbackFail, which send the
 * page a JSON object whose errMsg is the action's name followed by ":ok" or ":fail" and the
 * error's message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** A JS API call: its JSON arguments (params) and the callback id its result goes back to. */
public abstract class BaseApiAction {
    public final String params;
    public final int callbackId;
    public final ApiContext apiContext;

    public BaseApiAction(String params, int callbackId, ApiContext apiContext) {
        this.params = params;
        this.callbackId = callbackId;
        this.apiContext = apiContext;
    }

    public abstract void invoke();

    public abstract String getName();

    public void callbackOk() {
        callback(getName() + ":ok");
    }

    public void callbackFail(Throwable e) {
        // An action named getX failing with message "timeout" sends errMsg "getX:fail timeout"; a
        // null message gives "getX:fail null".
        callback(getName() + ":fail " + e.getMessage());
    }

    private void callback(String errMsg) {
        try {
            apiContext.callback(callbackId, new JSONObject().put("errMsg", errMsg).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
