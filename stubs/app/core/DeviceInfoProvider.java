// Stand-in for the app-log SDK's device-info provider: each adds its fields to the device JSON.
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceInfoProvider {
    public DeviceInfoProvider(boolean required, boolean retry) {
    }

    public abstract boolean addFields(JSONObject json) throws JSONException;
}
