package app.core;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * An ad request: the manager that serves it and its extras, and for a mini-app ad the page's
 * pangolinExtra.
 */
public class AdRequest {
    public JSONObject pangolinExtra;
    private final AdManager adManager;
    private final Bundle extras;

    public AdRequest(AdManager adManager, Bundle extras) {
        this.adManager = adManager;
        this.extras = extras;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public Bundle getExtras() {
        return extras;
    }
}
