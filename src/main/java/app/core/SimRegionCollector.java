/*
 * Adds the SIM country ISO code from TelephonyManager to the device info JSON under the key
 * sim_region, and reports success by returning true.
 */
package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SimRegionCollector extends DeviceInfoProvider {
  public final Context context;

  public SimRegionCollector(Context context) {
    super(true, false);
    this.context = context;
  }

  @Override
  public boolean addFields(JSONObject json) throws JSONException {
    // The ISO code can be empty when no SIM is present.
    TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    JsonUtil.put(json, "sim_region", tm.getSimCountryIso());
    return true;
  }
}
